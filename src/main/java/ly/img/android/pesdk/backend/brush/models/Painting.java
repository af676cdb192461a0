/*
 * Records a drawing as an ordered list of chunks, one per stroke, with at most one open chunk in
 * currentChunk. startPaintChunk opens a chunk and appends it, addPoint feeds that chunk, and
 * finishChunk or discardChunk closes it. Each of these changes notifies the registered
 * PaintingObserver listeners. Edits to chunks happen under the list's own lock, and mementos
 * snapshot the chunk list for restoring it later in place.
 */
package ly.img.android.pesdk.backend.brush.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Iterator;

import unnamed.ChunkList;
import unnamed.ErrorReporter;
import unnamed.ListenerSet;
import unnamed.MementoOriginator;
import unnamed.NotImplemented;
import unnamed.PaintingObserver;
import unnamed.PaintingParcelCreator;

public class Painting implements Parcelable, MementoOriginator {
    public static final Creator<Painting> CREATOR = new PaintingParcelCreator((byte) 11);

    /**
     * This is the chunk that addPoint writes to; it is null between strokes.
     */
    public PaintChunk currentChunk;
    public ChunkList chunks;
    public ListenerSet listeners;

    public Painting() {
        listeners = new ListenerSet();
        chunks = new ChunkList();
    }

    public Painting(int i) {
    }

    public final synchronized PaintChunk startPaintChunk(Brush brush) {
        // Closes any still-open chunk first, so a new stroke never leaves the previous one as
        // currentChunk.
        if (finishChunk()) {
            Log.w("BRUSH", "Warning: old PaintChuck not finalized");
        }
        currentChunk = new PaintChunk(brush);

        // The lock is held only for the add and is released in finally even if add throws.
        chunks.lock();
        try {
            chunks.add(currentChunk);
        } finally {
            chunks.unlock();
        }

        // Listeners are told to invalidate only after the new, still empty, chunk is in the list.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((PaintingObserver) iterator.next()).invalidate();
        }
        return currentChunk;
    }

    /**
     * Add one single point on the current chunk.
     * @param x Position coordinate
     * @param y Position coordinate
     */
    public final void addPoint(float x, float y) {
        PaintChunk chunk = currentChunk;
        if (chunk == null) {
            ErrorReporter.report("You need to call #startPaintChunk(Brush), before you can add Points");
        } else {
            // Points are stored flat as x then y, so size grows by 2 per point and is twice the
            // point count.
            chunk.points.ensureCapacity(chunk.points.size + 2);
            chunk.points.values[chunk.points.size++] = x;
            chunk.points.values[chunk.points.size++] = y;

            Iterator iterator = chunk.observers.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                NotImplemented.fail();
            } else {
                Iterator listenerIterator = listeners.iterator();
                while (listenerIterator.hasNext()) {
                    ((PaintingObserver) listenerIterator.next()).invalidate();
                }
            }
        }
    }

    /**
     * Call this event to discard this chunk.
     * Only an unfinished chunk with at most 20 points is discarded.
     * @return true if discarded
     */
    public final boolean discardChunk() {
        PaintChunk currentChunk = this.currentChunk;
        // size >> 1 is the point count: 40 floats means 20 points and the chunk can be discarded,
        // while 42 floats means 21 points and it is kept.
        if (currentChunk != null && !currentChunk.finished && currentChunk.points.size >> 1 <= 20) {
            ChunkList chunks = this.chunks;
            chunks.lock();
            try {
                chunks.remove(this.currentChunk);
            } finally {
                chunks.unlock();
            }

            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                PaintingObserver observer = (PaintingObserver) iterator.next();
                observer.needsRedraw = true;
                observer.invalidate();
                observer.invalidate();
            }
            // Cleared after the removal so a later addPoint reports an error instead of writing
            // into the removed chunk.
            this.currentChunk = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method should be called when the current drawn chunk is done.
     * @return true if the current chunk was cleared
     */
    public final boolean finishChunk() {
        // Returns false when no chunk is open; a chunk that is already finished is simply cleared
        // and yields true.
        PaintChunk chunk = currentChunk;
        if (chunk == null) {
            return false;
        } else {
            if (!chunk.finished) {
                chunk.finished = true;
                Iterator iterator = currentChunk.observers.iterator();
                if (iterator.hasNext()) {
                    iterator.next();
                    NotImplemented.fail();
                    return false;
                }
            }
        }
        currentChunk = null;
        return true;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Painting painting = (Painting) o;

        // Equality and hashCode depend only on chunks; currentChunk and listeners are ignored.
        return chunks != null ? chunks.equals(painting.chunks) : painting.chunks == null;
    }

    @Override
    public final int hashCode() {
        return chunks != null ? chunks.hashCode() : 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Only chunks are parceled; currentChunk and listeners are not written.
        dest.writeList(chunks);
    }

    /**
     * Create a new Memento.
     * @return a memento
     */
    @Override
    public final Object createMemento() {
        // Returns a new ChunkList object built from chunks; restoreMemento casts its argument to
        // exactly this type.
        return new ChunkList(chunks);
    }

    /**
     * Load the Memento and reset the Object to the Memento State
     * @param memento to load
     * @see #createMemento()
     */
    @Override
    public final void restoreMemento(Object memento) {
        // A memento that is not a ChunkList throws ClassCastException here.
        ChunkList inObject = (ChunkList) memento;
        ChunkList outObject = chunks;

        // Both lists are locked, target first, and both are released in finally. Contents are
        // replaced in place, so existing references to chunks stay valid.
        outObject.lock();
        inObject.lock();
        try {
            outObject.clear();
            outObject.addAll(inObject);
        } finally {
            outObject.unlock();
            inObject.unlock();
        }

        // After a restore, listeners get onPaintingRestored rather than invalidate.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((PaintingObserver) iterator.next()).onPaintingRestored(this);
        }
    }
}
