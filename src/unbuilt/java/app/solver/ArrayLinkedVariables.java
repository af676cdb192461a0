/*
 * Stores one sparse row of coefficients, one per solver variable, as a singly linked list threaded
 * through three parallel arrays. variableIds holds each entry's variable id, values holds its
 * coefficient, and nextIndices holds the slot of the next entry, with -1 ending the list. Inserts
 * keep entries in ascending id order, so positional reads walk from head. Inserting through add or
 * put increments the variable's usageInRowCount and calls addToRow with the row given to the
 * constructor; remove undoes both. Ids are mapped back to SolverVariable objects through
 * cache.variables.
 */
package app.solver;

import java.util.Arrays;

public class ArrayLinkedVariables implements AuthenticateWithPasswordUseCase.Variables {
    // values closer to zero than this are treated as zero
    private static float epsilon = 0.001f;
    /**
     * Set once slot allocation reaches the end of the arrays; from then on tail names a reusable
     * slot rather than the last slot handed out.
     */
    private boolean full;
    /**
     * Slot of the first, lowest-id entry, or -1 when the row is empty.
     */
    private int head;
    /**
     * Row passed to addToRow and removeFromRow whenever a variable's entry is inserted or dropped.
     */
    private final AuthenticateWithPasswordUseCase mEmptyRow;
    /**
     * Its variables array is indexed by variable id to turn stored ids back into SolverVariable
     * objects.
     */
    protected final Alignment cache;
    /**
     * Count of live entries; every traversal also stops after this many steps.
     */
    int size = 0;
    /**
     * Array length to grow to, doubling on each expansion from 8: 16, then 32.
     */
    private int capacity = 8;
    private SolverVariable lastCandidate = null;
    private int[] variableIds = new int[8];
    /**
     * nextIndices[s] is the slot that follows slot s in id order, or -1 for the last entry.
     */
    private int[] nextIndices = new int[8];
    private float[] values = new float[8];
    /**
     * Highest slot handed out while not full; once full, it is a slot freed by remove that the
     * next insert may take.
     */
    private int tail = -1;

    /**
     * Starts empty with head -1, so the first insert takes the empty-row path into slot 0.
     */
    ArrayLinkedVariables(AuthenticateWithPasswordUseCase loginExpiredException, Alignment alignment) {
        this.head = -1;
        this.full = false;
        this.mEmptyRow = loginExpiredException;
        this.cache = alignment;
        this.head = -1;
    }

    /**
     * Removes the coefficient f of loginExpiredException.EmailAuthParams, then adds every entry of
     * loginExpiredException.forgotPassword scaled by f. Example: with 3 for that variable and the
     * other row holding y 2 and z -1, this row loses the variable and gains y 6 and z -3, merged
     * into any existing y and z entries. Returns f. When the variable is absent, f is 0, so every
     * scaled amount falls under epsilon and is skipped.
     */
    @Override // solver.AuthenticateWithPasswordUseCase.Variables
    public float updateFromRow(AuthenticateWithPasswordUseCase loginExpiredException, boolean z) {
        float f = get(loginExpiredException.EmailAuthParams);
        // z decides whether removeFromRow is called for entries that disappear, both here and in
        // the adds below.
        remove(loginExpiredException.EmailAuthParams, z);
        AuthenticateWithPasswordUseCase.Variables variables = loginExpiredException.forgotPassword;
        int currentSize = variables.getCurrentSize();
        for (int i = 0; i < currentSize; i++) {
            SolverVariable variable = variables.getVariable(i);
            add(variable, variables.get(variable) * f, z);
        }
        return f;
    }

    /**
     * Adds f to the variable's coefficient, inserting an entry if none exists. Amounts within
     * epsilon of zero are ignored, and a sum that lands within epsilon removes the entry. Example:
     * 2.0005 plus -2.0 gives 0.0005, which is snapped to 0 and unlinked. Unlike put, the amount is
     * accumulated, not overwritten.
     */
    @Override // solver.AuthenticateWithPasswordUseCase.Variables
    public void add(SolverVariable solverVariable, float f, boolean z) {
        float f2 = epsilon;
        if (f > (-f2) && f < f2) {
            return;
        }
        // Empty row: the entry is written to slot 0 and becomes the whole list.
        int i = this.head;
        if (i == -1) {
            this.head = 0;
            this.values[0] = f;
            this.variableIds[0] = solverVariable.id;
            this.nextIndices[0] = -1;
            solverVariable.usageInRowCount++;
            solverVariable.addToRow(this.mEmptyRow);
            this.size++;
            if (this.full) {
                return;
            }
            // Advance tail; if it runs past the array end, mark full and clamp tail to the last
            // index.
            int i2 = this.tail + 1;
            this.tail = i2;
            int[] iArr = this.variableIds;
            if (i2 >= iArr.length) {
                this.full = true;
                this.tail = iArr.length - 1;
                return;
            }
            return;
        }
        int i3 = 0;
        int i4 = -1;
        // Walks in id order looking for the same id; i4 ends as the last entry with a smaller id,
        // which is the node to insert after.
        while (i != -1 && i3 < this.size) {
            int i5 = this.variableIds[i];
            int i6 = solverVariable.id;
            if (i5 == i6) {
                float[] fArr = this.values;
                float f3 = fArr[i] + f;
                float f4 = epsilon;
                // Snaps tiny sums to exactly 0 so float noise does not leave near-zero entries
                // behind.
                if (f3 > (-f4) && f3 < f4) {
                    f3 = 0.0f;
                }
                fArr[i] = f3;
                if (f3 == 0.0f) {
                    // All earlier entries have smaller ids, so i4 is the entry just before i;
                    // unlink by moving head or redirecting i4.
                    if (i == this.head) {
                        this.head = this.nextIndices[i];
                    } else {
                        int[] iArr2 = this.nextIndices;
                        iArr2[i4] = iArr2[i];
                    }
                    if (z) {
                        solverVariable.removeFromRow(this.mEmptyRow);
                    }
                    // When full, this slot becomes the one the next insert can take.
                    if (this.full) {
                        this.tail = i;
                    }
                    solverVariable.usageInRowCount--;
                    this.size--;
                    return;
                }
                return;
            }
            if (i5 < i6) {
                i4 = i;
            }
            i = this.nextIndices[i];
            i3++;
        }
        // Pick a slot. While not full, take the slot after tail. When full, take tail if its id is
        // -1; otherwise use the array length, meaning no slot has been found yet.
        int i7 = this.tail;
        int i8 = i7 + 1;
        if (this.full) {
            int[] iArr3 = this.variableIds;
            if (iArr3[i7] != -1) {
                i7 = iArr3.length;
            }
        } else {
            i7 = i8;
        }
        int[] iArr4 = this.variableIds;
        // No slot found yet but fewer live entries than slots: scan for the first slot whose id is
        // -1.
        if (i7 >= iArr4.length && this.size < iArr4.length) {
            int i9 = 0;
            while (true) {
                int[] iArr5 = this.variableIds;
                if (i9 >= iArr5.length) {
                    break;
                }
                if (iArr5[i9] == -1) {
                    i7 = i9;
                    break;
                }
                i9++;
            }
        }
        int[] iArr6 = this.variableIds;
        // Still no slot: double capacity (for example 8 to 16), copy all three arrays, and use the
        // first new slot, the old length.
        if (i7 >= iArr6.length) {
            i7 = iArr6.length;
            int i10 = this.capacity * 2;
            this.capacity = i10;
            this.full = false;
            this.tail = i7 - 1;
            this.values = Arrays.copyOf(this.values, i10);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.variableIds[i7] = solverVariable.id;
        this.values[i7] = f;
        // Link after the last smaller-id entry, or at head when every existing id is larger, which
        // keeps ascending order.
        if (i4 != -1) {
            int[] iArr7 = this.nextIndices;
            iArr7[i7] = iArr7[i4];
            iArr7[i4] = i7;
        } else {
            this.nextIndices[i7] = this.head;
            this.head = i7;
        }
        solverVariable.usageInRowCount++;
        solverVariable.addToRow(this.mEmptyRow);
        this.size++;
        // tail advances only while not full; running past the end sets full and clamps tail.
        if (!this.full) {
            this.tail++;
        }
        int i11 = this.tail;
        int[] iArr8 = this.variableIds;
        if (i11 >= iArr8.length) {
            this.full = true;
            this.tail = iArr8.length - 1;
        }
    }

    /**
     * Walks i links from head, so each call costs O(i); an out-of-range or negative i returns
     * null.
     */
    @Override // solver.AuthenticateWithPasswordUseCase.Variables
    public SolverVariable getVariable(int i) {
        int i2 = this.head;
        for (int i3 = 0; i2 != -1 && i3 < this.size; i3++) {
            if (i3 == i) {
                return this.cache.variables[this.variableIds[i2]];
            }
            i2 = this.nextIndices[i2];
        }
        return null;
    }

    /**
     * Calls removeFromRow for each entry's variable, skipping null cache entries, then resets to
     * empty; the arrays keep their current capacity.
     */
    @Override // solver.AuthenticateWithPasswordUseCase.Variables
    public final void clear() {
        int i = this.head;
        for (int i2 = 0; i != -1 && i2 < this.size; i2++) {
            SolverVariable solverVariable = this.cache.variables[this.variableIds[i]];
            if (solverVariable != null) {
                solverVariable.removeFromRow(this.mEmptyRow);
            }
            i = this.nextIndices[i];
        }
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.size = 0;
    }

    /**
     * Linear walk comparing ids; an empty row returns false at once.
     */
    @Override // solver.AuthenticateWithPasswordUseCase.Variables
    public boolean contains(SolverVariable solverVariable) {
        int i = this.head;
        if (i == -1) {
            return false;
        }
        for (int i2 = 0; i != -1 && i2 < this.size; i2++) {
            if (this.variableIds[i] == solverVariable.id) {
                return true;
            }
            i = this.nextIndices[i];
        }
        return false;
    }

    /**
     * Negates every coefficient in place, so {x 2, y -1} becomes {x -2, y 1}; order and size are
     * unchanged.
     */
    @Override // solver.AuthenticateWithPasswordUseCase.Variables
    public void invert() {
        int i = this.head;
        for (int i2 = 0; i != -1 && i2 < this.size; i2++) {
            float[] fArr = this.values;
            fArr[i] = fArr[i] * (-1.0f);
            i = this.nextIndices[i];
        }
    }

    /**
     * Linear walk by id; returns 0 when the variable has no entry.
     */
    @Override // solver.AuthenticateWithPasswordUseCase.Variables
    public final float get(SolverVariable solverVariable) {
        int i = this.head;
        for (int i2 = 0; i != -1 && i2 < this.size; i2++) {
            if (this.variableIds[i] == solverVariable.id) {
                return this.values[i];
            }
            i = this.nextIndices[i];
        }
        return 0.0f;
    }

    /**
     * Unlinks the variable's entry and returns its coefficient, or 0 if the entry is absent or the
     * row is empty; z decides whether removeFromRow is also called.
     */
    @Override // solver.AuthenticateWithPasswordUseCase.Variables
    public final float remove(SolverVariable solverVariable, boolean z) {
        // Clears the cached lastCandidate if it is the variable being removed.
        if (this.lastCandidate == solverVariable) {
            this.lastCandidate = null;
        }
        if (this.head == -1) {
            return 0.0f;
        }
        int i = -1;
        int i2 = this.head;
        int i3 = 0;
        while (i2 != -1 && i3 < this.size) {
            if (this.variableIds[i2] == solverVariable.id) {
                if (i2 == this.head) {
                    this.head = this.nextIndices[i2];
                } else {
                    int[] iArr = this.nextIndices;
                    iArr[i] = iArr[i2];
                }
                if (z) {
                    solverVariable.removeFromRow(this.mEmptyRow);
                }
                solverVariable.usageInRowCount--;
                this.size--;
                // Marks the slot free with id -1 so later inserts can find it; the coefficient
                // stays in values and is returned below.
                this.variableIds[i2] = -1;
                if (this.full) {
                    this.tail = i2;
                }
                return this.values[i2];
            }
            i = i2;
            i2 = this.nextIndices[i2];
            i3++;
        }
        return 0.0f;
    }

    @Override // solver.AuthenticateWithPasswordUseCase.Variables
    public int getCurrentSize() {
        return this.size;
    }

    /**
     * Returns the coefficient at position i in id order, matching getVariable(i); out of range
     * gives 0.
     */
    @Override // solver.AuthenticateWithPasswordUseCase.Variables
    public float getValueAt(int i) {
        int i2 = this.head;
        for (int i3 = 0; i2 != -1 && i3 < this.size; i3++) {
            if (i3 == i) {
                return this.values[i2];
            }
            i2 = this.nextIndices[i2];
        }
        return 0.0f;
    }

    /**
     * Sets the coefficient exactly, with no epsilon test. A value of 0 removes the entry and calls
     * removeFromRow, an existing entry is overwritten, and otherwise a new entry is inserted with
     * the same slot choice and ordering as add.
     */
    @Override // solver.AuthenticateWithPasswordUseCase.Variables
    public final void put(SolverVariable solverVariable, float f) {
        if (f == 0.0f) {
            remove(solverVariable, true);
            return;
        }
        int i = this.head;
        if (i == -1) {
            this.head = 0;
            this.values[0] = f;
            this.variableIds[0] = solverVariable.id;
            this.nextIndices[0] = -1;
            solverVariable.usageInRowCount++;
            solverVariable.addToRow(this.mEmptyRow);
            this.size++;
            if (this.full) {
                return;
            }
            int i2 = this.tail + 1;
            this.tail = i2;
            int[] iArr = this.variableIds;
            if (i2 >= iArr.length) {
                this.full = true;
                this.tail = iArr.length - 1;
                return;
            }
            return;
        }
        int i3 = 0;
        int i4 = -1;
        while (i != -1 && i3 < this.size) {
            int i5 = this.variableIds[i];
            int i6 = solverVariable.id;
            // Existing entry: overwrite the value only; counts and row registration stay as they
            // are.
            if (i5 == i6) {
                this.values[i] = f;
                return;
            }
            if (i5 < i6) {
                i4 = i;
            }
            i = this.nextIndices[i];
            i3++;
        }
        int i7 = this.tail;
        int i8 = i7 + 1;
        if (this.full) {
            int[] iArr2 = this.variableIds;
            if (iArr2[i7] != -1) {
                i7 = iArr2.length;
            }
        } else {
            i7 = i8;
        }
        int[] iArr3 = this.variableIds;
        if (i7 >= iArr3.length && this.size < iArr3.length) {
            int i9 = 0;
            while (true) {
                int[] iArr4 = this.variableIds;
                if (i9 >= iArr4.length) {
                    break;
                }
                if (iArr4[i9] == -1) {
                    i7 = i9;
                    break;
                }
                i9++;
            }
        }
        int[] iArr5 = this.variableIds;
        if (i7 >= iArr5.length) {
            i7 = iArr5.length;
            int i10 = this.capacity * 2;
            this.capacity = i10;
            this.full = false;
            this.tail = i7 - 1;
            this.values = Arrays.copyOf(this.values, i10);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.variableIds[i7] = solverVariable.id;
        this.values[i7] = f;
        if (i4 != -1) {
            int[] iArr6 = this.nextIndices;
            iArr6[i7] = iArr6[i4];
            iArr6[i4] = i7;
        } else {
            this.nextIndices[i7] = this.head;
            this.head = i7;
        }
        solverVariable.usageInRowCount++;
        solverVariable.addToRow(this.mEmptyRow);
        int i11 = this.size + 1;
        this.size = i11;
        if (!this.full) {
            this.tail++;
        }
        int[] iArr7 = this.variableIds;
        // full is also set once live entries fill every slot, in addition to the tail check below.
        if (i11 >= iArr7.length) {
            this.full = true;
        }
        if (this.tail >= iArr7.length) {
            this.full = true;
            this.tail = iArr7.length - 1;
        }
    }

    /**
     * Divides every coefficient by f in place; under float rules an f of 0 yields infinities or
     * NaN, not an exception.
     */
    @Override // solver.AuthenticateWithPasswordUseCase.Variables
    public void divideByAmount(float f) {
        int i = this.head;
        for (int i2 = 0; i != -1 && i2 < this.size; i2++) {
            float[] fArr = this.values;
            fArr[i] = fArr[i] / f;
            i = this.nextIndices[i];
        }
    }

    /**
     * Builds one " -> value : variable" segment per entry in id order, resolving ids through
     * cache.variables.
     */
    @Override
    public String toString() {
        int i = this.head;
        String str = "";
        for (int i2 = 0; i != -1 && i2 < this.size; i2++) {
            str = (str + " -> ") + this.values[i] + " : ";
            str = str + this.cache.variables[this.variableIds[i]];
            i = this.nextIndices[i];
        }
        return str;
    }
}
