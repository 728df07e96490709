package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.vivo.remotecontrol.RemoteControlApplication;

import java.io.File;

import display.DensityUtils;
import l0.t_2;

public abstract class FileIconLoader {
    public static w0.a_2 requestOptions = new w0.a_2.a_3().b(true).a();

    /**
     * Returns 1 when the image already fits. Otherwise it returns the smaller of the rounded
     * height and width ratios: a 3000 high, 4000 wide image against 100x100 gives ratios 30 and
     * 40, so 30.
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
     * The first pass only fills in the dimensions and returns no bitmap. The second pass decodes
     * with the computed sample size. Returns null if the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void loadFileIcon(ImageView imageView, String mimeType, boolean useFixedIcon, String path) {
        loadFileIconWithOptions(imageView, mimeType, useFixedIcon, path, false);
    }

    /**
     * path must be non-null even with useFixedIcon, because the extension is read from new
     * File(path) first. Checks run in a fixed order and the first match decides: package mime,
     * ebook and document extensions, archive mime, image, video, audio and vCard mime, then the
     * unknown-type fallback.
     */
    public static void loadFileIconWithOptions(ImageView imageView, String mimeType, boolean useFixedIcon, String path, boolean loadUnknownAsImage) {
        Context applicationContext = RemoteControlApplication.getInstance().getApplicationContext();
        String fileExtension = FileUtils.getFileExtension(new File(path));
        if (useFixedIcon) {
            w.c_2.t(applicationContext).p(2131231975).a(new u0.f().e()).v0(imageView);
        } else {
            // This is checked first, so a package never reaches the extension or other mime rules.
            if ("application/vnd.android.package-archive".equals(mimeType)) {
                // The icon model points at base.apk when the path holds a split package
                String iconModel = "appicon:2;" + (PackageUtils.hasMultipleApkFiles(path) ? path + File.separator + "base.apk" : path);
                w.c_2.t(applicationContext).r(iconModel).a(u0.f.l0(c0.j_2.c).V(2131558511)).v0(imageView);
                return;
            }
            if (FileTypeConstants.FileTypeConfig.ebookExtensions.contains(fileExtension)) {
                // Only "txt" uses the local resource; other ebook extensions go through the
                // request loader.
                if (TextUtils.isEmpty(fileExtension) || !TextUtils.equals("txt", fileExtension)) {
                    w.c_2.t(applicationContext).p(2131232192).v0(imageView);
                    return;
                } else {
                    imageView.setImageResource(2131558508);
                    return;
                }
            }
            // The equals checks are case-sensitive. A listed document extension other than ppt,
            // pptx, pdf, doc, docx, xls or xlsx leaves the view unchanged.
            if (FileTypeConstants.FileTypeConfig.documentExtensions.contains(fileExtension)) {
                if (!TextUtils.isEmpty(fileExtension) && (TextUtils.equals("ppt", fileExtension) || TextUtils.equals("pptx", fileExtension))) {
                    imageView.setImageResource(2131558485);
                }
                if (!TextUtils.isEmpty(fileExtension) && TextUtils.equals("pdf", fileExtension)) {
                    imageView.setImageResource(2131558481);
                }
                if (!TextUtils.isEmpty(fileExtension) && (TextUtils.equals("doc", fileExtension) || TextUtils.equals("docx", fileExtension))) {
                    imageView.setImageResource(2131558531);
                }
                if (!TextUtils.isEmpty(fileExtension) && (TextUtils.equals("xls", fileExtension) || TextUtils.equals("xlsx", fileExtension))) {
                    imageView.setImageResource(2131558424);
                    return;
                }
                return;
            }
            if (FileTypeConstants.FileTypeConfig.archiveMimeTypes.contains(mimeType)) {
                w.c_2.t(applicationContext).p(2131232163).v0(imageView);
                return;
            }
            if (FileUtils.isImageMime(mimeType)) {
                w.j_2 requestManager = w.c_2.t(applicationContext);
                // URI strings load as they are; plain paths are wrapped as file URIs.
                Object loadModel = FileUtils2.isUriString(path) ? path : Uri.fromFile(new File(path));
                requestManager.q(loadModel).a(new u0.f().V(2131232208).g0(new l0.g_2())).x0(new u0.e_2<Drawable>() {
                    @Override
                    public boolean a(c0.q_2 exception, Object model, v0.h_2<Drawable> target, boolean isFirstResource) {
                        // Fall back to decoding the file directly when loading fails
                        ThreadUtils.postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Decodes at 30 dp square in pixels, sampled so a large image is
                                // not decoded at full size, 300 ms after the failure.
                                imageView.setImageBitmap(FileIconLoader.decodeSampledBitmap(path, DensityUtils.dpToPx(30.0f), DensityUtils.dpToPx(30.0f)));
                            }
                        }, 300L);
                        return true;
                    }

                    @Override
                    public boolean b(Drawable drawable, Object model, v0.h_2<Drawable> target, z.a_2 dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).v0(imageView);
                return;
            }
            if (FileUtils.isVideoMime(mimeType)) {
                loadIconWithResource(applicationContext, imageView, path, 2131232211);
                return;
            }
            if (FileUtils.isAudioMime(mimeType)) {
                w.c_2.t(applicationContext).p(2131232205).v0(imageView);
                return;
            }
            if (FileUtils.isVcardMime(mimeType)) {
                w.c_2.t(applicationContext).p(2131232194).v0(imageView);
                return;
            }
            if (loadUnknownAsImage) {
                // Only an empty, non-null mime with a non-empty path goes on; a null mime returns
                // here.
                if (!"".equals(mimeType) || TextUtils.isEmpty(path)) {
                    return;
                }
                // A plain path must exist on disk, while URI strings are not checked.
                if (FileUtils2.isUriString(path) || new File(path).exists()) {
                    w.c_2.t(applicationContext).q(!FileUtils2.isUriString(path) ? Uri.fromFile(new File(path)) : path)
                            .a(new u0.f().V(2131232164).e()).v0(imageView);
                    return;
                }
                return;
            }
            // exe reuses the resource that packages get as their placeholder.
            if (!TextUtils.isEmpty(fileExtension) && TextUtils.equals("exe", fileExtension)) {
                w.c_2.t(applicationContext).p(2131558511).v0(imageView);
            } else if (TextUtils.isEmpty(fileExtension) || !TextUtils.equals("key", fileExtension.toLowerCase())) {
                w.c_2.t(applicationContext).p(2131232164).v0(imageView);
            }
        }
    }

    /**
     * placeholderResId shows while loading. The cache setting differs for URI strings and file
     * paths, and the second transformation gets 3 dp in pixels.
     */
    public static void loadIconWithResource(Context context, ImageView imageView, String path, int placeholderResId) {
        w.c_2.t(context).d().A0(FileUtils2.isUriString(path) ? path : Uri.fromFile(new File(path)))
                .a(new u0.f().V(placeholderResId).h(FileUtils2.isUriString(path) ? c0.j_2.e : c0.j_2.b)
                .i0(new l0.g_2(), new t_2(DensityUtils.dpToPx(3.0f)))).v0(imageView);
    }
}
