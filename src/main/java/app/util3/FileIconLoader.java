/*
 * Shows a small icon for a file in an ImageView, chosen from its MIME type and extension.
 * loadFileIconWithOptions tests the cases in a fixed order: fixed folder icon, package archive,
 * ebook, document, archive, image, video, audio, contact card, then unknown. The first match wins,
 * and it either loads through Glide with the application context or sets a resource directly. When
 * an image load fails, the view falls back to a two-pass decode through decodeSampledBitmap and
 * calculateInSampleSize on the main thread.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;

import java.io.File;

import common.DensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public abstract class FileIconLoader {
    /**
     * Shared cross-fade transition factory for drawables, built once with cross-fade enabled.
     */
    public static com.bumptech.glide.request.transition.DrawableCrossFadeFactory requestOptions = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();

    /**
     * Picks a downscale factor from bounds already read into options. Example: a 4000x3000 image
     * for a 100x100 request gives min(round(3000/100), round(4000/100)) = min(30, 40) = 30, so the
     * smaller ratio shrinks less. An image already within the request gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        if (height <= reqHeight && width <= reqWidth) {
            return 1;
        }
        return Math.min(Math.round((float) height / reqHeight), Math.round((float) width / reqWidth));
    }

    /**
     * The first decode only fills outWidth and outHeight and returns no bitmap. The second decodes
     * for real at the computed sample size, so inJustDecodeBounds must be cleared in between.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Same as loadFileIconWithOptions with files of unknown type not tried as images.
     */
    public static void loadFileIcon(ImageView imageView, String mimeType, boolean useFixedIcon, String path) {
        loadFileIconWithOptions(imageView, mimeType, useFixedIcon, path, false);
    }

    public static void loadFileIconWithOptions(ImageView imageView, String mimeType, boolean useFixedIcon, String path, boolean loadUnknownAsImage) {
        Context applicationContext = RemoteControlApplication.getInstance().getApplicationContext();
        // new File throws on a null path, so path must be non-null even when the fixed icon is
        // wanted. The extension is read once and used by all the checks below.
        String fileExtension = FileUtils.getFileExtension(new File(path));
        if (useFixedIcon) {
            Glide.with(applicationContext).load(R.drawable.ic_folder_type_default).apply(new RequestOptions().dontAnimate()).into(imageView);
        } else {
            if ("application/vnd.android.package-archive".equals(mimeType)) {
                // The icon model points at base.apk when the path holds a split package
                String iconModel = "appicon:2;" + (PackageUtils.hasMultipleApkFiles(path) ? path + File.separator + "base.apk" : path);
                // The string model loads with the executable icon as placeholder, and RESOURCE
                // caching keeps only the decoded result on disk.
                Glide.with(applicationContext).load(iconModel).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).placeholder(R.mipmap.file_icon_exe)).into(imageView);
                return;
            }
            if (MimeTypes2.MimeSets.ebookExtensions.contains(fileExtension)) {
                // Every ebook extension except txt gets the book drawable through Glide. txt is
                // set directly to the ebook mipmap.
                if (TextUtils.isEmpty(fileExtension) || !TextUtils.equals("txt", fileExtension)) {
                    Glide.with(applicationContext).load(R.drawable.icon_book).into(imageView);
                    return;
                } else {
                    imageView.setImageResource(R.mipmap.file_icon_ebook);
                    return;
                }
            }
            if (MimeTypes2.MimeSets.documentExtensions.contains(fileExtension)) {
                // These comparisons are exact against lowercase literals. A document extension
                // outside these four groups sets nothing and still returns, so the view keeps
                // whatever it showed before.
                if (!TextUtils.isEmpty(fileExtension) && (TextUtils.equals("ppt", fileExtension) || TextUtils.equals("pptx", fileExtension))) {
                    imageView.setImageResource(R.mipmap.file_icon_presentation);
                }
                if (!TextUtils.isEmpty(fileExtension) && TextUtils.equals("pdf", fileExtension)) {
                    imageView.setImageResource(R.mipmap.file_icon_pdf);
                }
                if (!TextUtils.isEmpty(fileExtension) && (TextUtils.equals("doc", fileExtension) || TextUtils.equals("docx", fileExtension))) {
                    imageView.setImageResource(R.mipmap.file_icon_word);
                }
                if (!TextUtils.isEmpty(fileExtension) && (TextUtils.equals("xls", fileExtension) || TextUtils.equals("xlsx", fileExtension))) {
                    imageView.setImageResource(R.mipmap.file_icon_spreadsheet);
                    return;
                }
                return;
            }
            // Archives are matched by MIME type, unlike the two extension checks above.
            if (MimeTypes2.MimeSets.archiveMimeTypes.contains(mimeType)) {
                Glide.with(applicationContext).load(R.drawable.ic_type_shrunk_pkg).into(imageView);
                return;
            }
            if (FileUtils.isImageMime(mimeType)) {
                RequestManager requestManager = Glide.with(applicationContext);
                // A string that is already a URI is passed as is, and a plain path is wrapped as a
                // file URI.
                Object loadModel = FileUtils2.isUriString(path) ? path : Uri.fromFile(new File(path));
                requestManager.load(loadModel).apply(new RequestOptions().placeholder(R.drawable.icon_picture).transform(new CenterCrop())).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Fall back to decoding the file directly when loading fails
                        ThreadUtils.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Decodes the file at 30dp on both sides, 300 ms after the
                                // failure, on the main thread.
                                imageView.setImageBitmap(FileIconLoader.decodeSampledBitmap(path, DensityUtils.dpToPx(30.0f), DensityUtils.dpToPx(30.0f)));
                            }
                        }, 300L);
                        // Returning true marks the failure as handled, so Glide skips the target's
                        // own failure handling.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);
                return;
            }
            if (FileUtils.isVideoMime(mimeType)) {
                // Videos load as a bitmap with rounded corners, and the video icon shows until the
                // load finishes.
                loadIconWithResource(applicationContext, imageView, path, R.drawable.icon_video);
                return;
            }
            if (FileUtils.isAudioMime(mimeType)) {
                Glide.with(applicationContext).load(R.drawable.icon_music).into(imageView);
                return;
            }
            if (FileUtils.isVcardMime(mimeType)) {
                Glide.with(applicationContext).load(R.drawable.icon_contact).into(imageView);
                return;
            }
            if (loadUnknownAsImage) {
                // Only an exactly empty MIME type with a non-empty path is tried as an image. A
                // null MIME type returns here, and so does a path that is neither a URI string nor
                // an existing file, leaving the view unchanged.
                if (!"".equals(mimeType) || TextUtils.isEmpty(path)) {
                    return;
                }
                if (FileUtils2.isUriString(path) || new File(path).exists()) {
                    Glide.with(applicationContext).load(!FileUtils2.isUriString(path) ? Uri.fromFile(new File(path)) : path)
                            .apply(new RequestOptions().placeholder(R.drawable.ic_type_unknown).dontAnimate()).into(imageView);
                    return;
                }
                return;
            }
            // exe gets the executable icon, key in any letter case sets nothing, and every other
            // extension, including none, gets the unknown-type icon.
            if (!TextUtils.isEmpty(fileExtension) && TextUtils.equals("exe", fileExtension)) {
                Glide.with(applicationContext).load(R.mipmap.file_icon_exe).into(imageView);
            } else if (TextUtils.isEmpty(fileExtension) || !TextUtils.equals("key", fileExtension.toLowerCase())) {
                Glide.with(applicationContext).load(R.drawable.ic_type_unknown).into(imageView);
            }
        }
    }

    /**
     * URI strings skip the disk cache, while local files use Glide's automatic strategy. The crop
     * runs before the 3dp rounding, so the corners are cut on the cropped square.
     */
    public static void loadIconWithResource(Context context, ImageView imageView, String path, int placeholderResId) {
        Glide.with(context).asBitmap().load(FileUtils2.isUriString(path) ? path : Uri.fromFile(new File(path)))
                .apply(new RequestOptions().placeholder(placeholderResId).diskCacheStrategy(FileUtils2.isUriString(path) ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(3.0f)))).into(imageView);
    }
}
