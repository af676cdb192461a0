/*
 * Helpers for app image files. They build timestamped names and paths in app-private or public
 * Pictures storage, map between extensions and MIME types, read rotation from MediaStore or EXIF,
 * decode scaled and rotated bitmaps, and publish images to the MediaStore. importAndScan ties
 * several of these together: it picks an extension and MIME type, copies or re-encodes the source
 * into the public app folder through decodeScaledBitmap, then asks the media scanner to index the
 * result. addToGallery instead writes into a pending MediaStore record and clears the pending flag
 * only after the copy succeeds.
 */
package app.util2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import streams.IoUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.exifinterface.media.ExifInterface;

import io.reactivex.rxjava3.core.Observable;

public abstract class ImageFileUtils
{
    public static void broadcastMediaScan(Context context, Uri mediaUri)
    {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(mediaUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static boolean addToGallery(Context context, File file, ContentValues detailValues)
    {
        boolean success = true;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri mediaStoreUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            // Marks the record as pending while its bytes are written. This mutates the caller's
            // ContentValues, which are later cleared and reused for the update.
            detailValues.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri imageUri = resolver.insert(mediaStoreUri, detailValues);
            // Need to check returned Uri is valid
            if (imageUri == null) {
                return false;
            }
            // Need to get a file descriptor for the file associated with this record
            ParcelFileDescriptor fileDescriptor =
                resolver.openFileDescriptor(imageUri, "w", null);
            if (fileDescriptor == null) {
                return false;
            }
            // Copy the file contents into the new media entry
            FileInputStream inp = null;
            FileOutputStream out = null;
            try {
                inp = new FileInputStream(file);
                out = new FileOutputStream(fileDescriptor.getFileDescriptor());
                IoUtils.copy(inp, out);
            } catch (IOException err) {
                AppLog.logErrorWithException(err, "Failed to add to gallery : " + err);
                success = false;
            } finally {
                IoUtils.closeInputQuietly(inp);
                IoUtils.closeOutputQuietly(out);
                fileDescriptor.close();
            }
            // All finished, clear the pending flag
            if (success) {
                // Clears all detail columns so the update changes only IS_PENDING and leaves the
                // values set by the insert alone.
                detailValues.clear();
                detailValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(imageUri, detailValues, null, null);
            } else {
                // A failed copy removes the half-written record instead of publishing it.
                resolver.delete(imageUri, null, null);
            }
        } catch(IOException err) {
            AppLog.logErrorWithException(err, "Failed to add to gallery : " + err);
            success = false;
        }
        return success;
    }

    public static Observable fetchBitmap(final String fileNameOrUrl)
    {
        // Cold Observable: each subscription opens a new connection. The argument must parse as a
        // URL, since a MalformedURLException is an IOException and arrives through onError.
        return Observable.create(emitter -> {
            try {
                URL imageUrl = new URL(fileNameOrUrl);
                URLConnection con = (URLConnection) FirebasePerfUrlConnection.instrument(imageUrl.openConnection());
                InputStream inp = con.getInputStream();
                final Bitmap bmp;
                try {
                    bmp = BitmapFactory.decodeStream(inp);
                } finally {
                    IoUtils.closeInputQuietly(inp);
                }
                // When BitmapFactory cannot decode the stream it returns null, so the Observable
                // then completes without emitting anything.
                if (bmp != null) emitter.onNext(bmp);
                emitter.onComplete();
            } catch (IOException err) {
                emitter.onError(err);
            }
        });
    }

    /**
     * Produces names such as IMG_ followed by year, month, day, an underscore, then hour, minute
     * and second. Locale.US keeps the digits ASCII whatever the device locale.
     */
    static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

    public static File createImageFile(Context context)
    {
        String imageFileName = buildFileName("IMG_", ".jpg", fileNameFormat, new Date());
        return getPrivateFile(context, imageFileName);
    }

    public static File createExternalImageFile()
    {
        String imageFileName = buildFileName("IMG_", ".jpg", fileNameFormat, new Date());
        return getExternalFile(imageFileName);
    }

    /**
     * Maps an EXIF orientation value to a clockwise rotation in degrees.
     */
    public static float orientationToDegrees(int orientation)
    {
        // These are the EXIF orientation codes for 90, 180 and 270 degree clockwise turns. Code 1
        // and the mirrored codes 2, 4, 5 and 7 all give 0, so mirroring is never applied.
        switch (orientation) {
            case 6:
                return 90;
            case 3:
                return 180;
            case 8:
                return 270;
            default:
                return 0;
        }
    }

    private static File publicPicturesFile(String subDir) {
        return new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), subDir);
    }

    public static File getAppPicturesDir() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File file = publicPicturesFile("MelveVex");
            // The result of mkdirs is ignored, so the returned directory may still not exist if
            // creation failed.
            file.mkdirs();
            return file;
        } else {
            return null;
        }
    }

    public static float getExifRotation(ContentResolver contentResolver, Uri uri) {
        float degrees = 0;
        InputStream stream = null;
        try {
            stream = contentResolver.openInputStream(uri);
            ExifInterface exif = new ExifInterface(stream);
            // A missing Orientation tag defaults to 1, the normal orientation, which maps to 0
            // degrees.
            int orientation = exif.getAttributeInt("Orientation", 1);
            degrees = orientationToDegrees(orientation);
        } catch (Exception err) {
            AppLog.logErrorWithException(err, "Could not determine exif rotation angle");
        } finally {
            IoUtils.closeInputQuietly(stream);
        }
        return degrees;
    }

    public static Uri getMediaUri(Context context, File file) {
        final String[] imageProjection = { MediaStore.Images.Media._ID };
        // Looks up an existing MediaStore row by the file's absolute path in the DATA column.
        Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            imageProjection,
            MediaStore.Images.Media.DATA + "=? ",
            new String[] { file.getAbsolutePath() },
            null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            cursor.close();
            // A row that already exists is turned into a content URI by appending its numeric id
            // to the external images base URI.
            return Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), String.valueOf(id));
        } else if (file.exists()) {
            if (cursor != null) cursor.close();
            // No row exists for a file that is on disk, so a new row holding only its path is
            // inserted, and the insert result is returned.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            return context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    public static File getPrivateFile(Context context, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return (dir != null) ? new File(dir, fileName) : null;
    }

    /**
     * Given the name of a file, determine its mime type based on its extension
     *
     * @param fileName name or path of the file
     * @return mime type of the file, or null if the file name is empty or the extension is unknown
     */
    public static String mimeTypeOf(String fileName) {
        if (fileName == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        String result;

        // With no dot, the whole lowercased name is treated as the extension. So "photo.JPEG"
        // yields "jpeg" and image/jpeg, and a bare "png" yields image/png.
        String extension = fileName.toLowerCase(Locale.getDefault());
        int pos = extension.lastIndexOf('.');
        if (pos > -1) {
            extension = extension.substring(pos + 1);
        }
        switch (extension) {
            case "jpg":
            case "jpeg":
                result = "image/jpeg";
                break;
            case "png":
                result = "image/png";
                break;
            case "gif":
                result = "image/gif";
                break;
            case "heif":
                result = "image/heif";
                break;
            case "heic":
                result = "image/heic";
                break;
            default:
                result = null;
        }
        return result;
    }

    public static File getExternalFile(String fileName)
    {
        try {
            File dir = getAppPicturesDir();
            return (dir != null) ? new File(dir, fileName) : null;
        } catch(Exception err) {
            AppLog.logErrorWithException(err, "Could not access external storage");
            return null;
        }
    }

    public static float getImageRotation(Context context, Uri imageUri) {
        float rotation = 0;
        ContentResolver contentResolver = context.getContentResolver();
        if (imageUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            try (Cursor cursor = contentResolver.query(
                    imageUri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
                    null, null, null)) {
                // For content URIs, a non-zero MediaStore orientation is used directly. A zero
                // value, a missing row, or a non-content scheme all fall back to reading EXIF from
                // the stream.
                if (cursor != null && cursor.moveToFirst()) {
                    if (cursor.getColumnCount() > 0) {
                        rotation = cursor.getInt(0);
                        if (rotation == 0) {
                            rotation = getExifRotation(contentResolver, imageUri);
                        }
                        return rotation;
                    }
                }
            }
        }
        return getExifRotation(contentResolver, imageUri);
    }

    public static Uri getFileProviderUri(Context context, File file, String authorityPrefix)
    {
        // The authority is the prefix plus ".fileprovider", so it must match a FileProvider
        // declared with that authority. FileProvider throws IllegalArgumentException for a file
        // outside its configured paths.
        Uri uri = FileProvider.getUriForFile(
            context, authorityPrefix + ".fileprovider", file);
        return uri;
    }

    public static String extensionForMimeType(String mimeType) {
        // Unlike mimeTypeOf, HEIF and HEIC types map to the empty string here, so the files built
        // for them get no extension.
        if (TextUtils.isEmpty(mimeType)) {
            return "";
        } if (mimeType.equals("image/jpeg")) {
            return "jpg";
        } else if (mimeType.equals("image/png")) {
            return "png";
        } else if (mimeType.equals("image/gif")) {
            return "gif";
        } else {
            return "";
        }
    }

    public static String createFileName(String extension) {
        return buildFileName("IMG_", extension, fileNameFormat, new Date());
    }

    private static String buildFileName(
            String prefix, String extension, DateFormat formatter, Date date) {
        String timestamp = formatter.format(date);
        // Accepts an extension with or without a leading dot. Both "jpg" and ".jpg" produce
        // IMG_<timestamp>.jpg, and an empty extension leaves the name without a dot.
        if (TextUtils.isEmpty(extension)) {
            return prefix + timestamp;
        } else if (extension.startsWith(".")) {
            return prefix + timestamp + extension;
        } else {
            return prefix + timestamp + "." + extension;
        }
    }

    /**
     * Decodes the image, scales it so neither side exceeds maxSize (when maxSize is positive)
     * and applies its rotation.
     */
    public static Bitmap decodeScaledBitmap(Context context, Uri uri, int maxSize) throws FileNotFoundException {
        Bitmap scaledBitmap = null;
        InputStream inputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            inputStream = context.getContentResolver().openInputStream(uri);
            // Decodes at full size, and this decode also fills outWidth and outHeight; scaling
            // happens afterwards on the decoded bitmap.
            scaledBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (scaledBitmap == null) {
                return null;
            }
            // Keeps the aspect ratio and fits the longer side to maxSize. For 3000x2000 with
            // maxSize 600, the ratio is 1.5, so the result is 600x400. For 2000x3000, the ratio is
            // about 0.667, so the result is 400x600. Images already within the limit, or a maxSize
            // of 0 or less, skip scaling.
            if (maxSize > 0 && (options.outWidth > maxSize || options.outHeight > maxSize)) {
                float aspectRatio = (float) options.outWidth / options.outHeight;
                int width;
                int height;
                if (options.outHeight > options.outWidth) {
                    width = Math.round(maxSize * aspectRatio);
                    height = maxSize;
                } else {
                    width = maxSize;
                    height = Math.round(maxSize / aspectRatio);
                }
                Bitmap resized = Bitmap.createScaledBitmap(scaledBitmap, width, height, true);
                // createScaledBitmap and createBitmap may return the same instance, so the source
                // is recycled only when a new bitmap was made.
                if (resized != scaledBitmap) {
                    scaledBitmap.recycle();
                }
                scaledBitmap = resized;
            }
            // getImageRotation opens its own query or stream on the same URI, independent of the
            // one decoded above.
            float rotation = getImageRotation(context, uri);
            if (rotation > 0) {
                Matrix matrix = new Matrix();
                matrix.preRotate(rotation);
                Bitmap rotated = Bitmap.createBitmap(
                    scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                if (rotated != scaledBitmap) {
                    scaledBitmap.recycle();
                }
                scaledBitmap = rotated;
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return scaledBitmap;
    }

    public static void importAndScan(
            final Context context, Uri imageUri, MediaScannerConnection.OnScanCompletedListener scanListener) {
        // get the mime type of the file
        ContentResolver contentResolver = context.getContentResolver();
        // A URI with no row makes this return silently, without creating a file or scanning.
        final Cursor cursor = contentResolver.query(imageUri, null, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return;
        }
        try {
            String mimeType = "image/jpeg";
            String extension;
            // The extension comes from the last URI path segment. "pic.PNG" gives png and
            // image/png. Any other extension keeps the image/jpeg default while the extension
            // itself is kept for the file name.
            String imagePath = imageUri.getLastPathSegment();
            int pos = imagePath.lastIndexOf('.');
            if (pos > -1) {
                extension = imagePath.substring(++pos).toLowerCase(Locale.getDefault());
                switch (extension) {
                    case "png":
                        mimeType = "image/png";
                        break;
                    case "gif":
                        mimeType = "image/gif";
                        break;
                }
            } else {
                // With no dot, the MIME_TYPE column decides. A column that is missing gives jpg,
                // and an unmapped type gives an empty extension.
                int mimeTypeIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                if (mimeTypeIndex != -1) {
                    mimeType = cursor.getString(mimeTypeIndex);
                    extension = ImageFileUtils.extensionForMimeType(mimeType);
                } else {
                    extension = "jpg";
                }
            }

            String newFileName = ImageFileUtils.createFileName(extension);

            // create a file and copy the contents from the content provider
            File file = new File(ImageFileUtils.getAppPicturesDir(), newFileName);

            final String mediaMimeType = mimeType;
            FileOutputStream os = new FileOutputStream(file);
            try {
            // Only the exact extensions jpg and png are decoded, scaled to at most 600 pixels,
            // rotated and re-encoded. Anything else, including "jpeg" and "gif", is copied byte
            // for byte.
            if (!extension.equals("jpg") && !extension.equals("png"))  {
                InputStream inp = contentResolver.openInputStream(imageUri);
                try {
                    if (inp != null) {
                        IoUtils.copy(inp, os);
                    }
                } finally {
                    IoUtils.closeInputQuietly(inp);
                    IoUtils.closeOutputQuietly(os);
                }
            } else {
                Bitmap scaled = decodeScaledBitmap(context, imageUri, 600);
                Bitmap.CompressFormat compressFormat = "jpg".equals(extension) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
                // Quality 100 affects only JPEG; PNG compression is lossless and ignores it.
                scaled.compress(compressFormat, 100, os);
                scaled.recycle();
                IoUtils.closeOutputQuietly(os);
            }
            } catch (OutOfMemoryError | Exception err) {
                // On any failure the stream is closed and the partial file is deleted before the
                // error reaches the outer catch, which logs it. The scan below then runs only
                // after a successful write.
                IoUtils.closeOutputQuietly(os);
                file.delete();
                throw err;
            }

            MediaScannerConnection.scanFile(
                    context, new String[]{ file.getPath() }, new String[]{ mediaMimeType }, scanListener);
        } catch(OutOfMemoryError | Exception err) {
            AppLog.logException(err);
        } finally {
            cursor.close();
        }
    }

    public static Bitmap cropToAspectRatio(final Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (width > height) {
            // Landscape images are cut to at most 1.91 times their height in width: 4000x1000
            // becomes 1910x1000. Other images are cut to at most 1.25 times their width in height:
            // 1000x2000 becomes 1000x1250. A square image stays unchanged. The crop always starts
            // at the top-left corner.
            double minWidth = Math.min(width, height * 1.91);
            width = (int) minWidth;
        } else {
            double minHeight = Math.min(height, width / 0.8);
            height = (int) minHeight;
        }
        return Bitmap.createBitmap(source, 0, 0, width, height);
    }
}
