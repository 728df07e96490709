package app.diag;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文本资源读取器
 * 负责从 Assets 和 Raw 资源目录中读取文本内容
 */
public abstract class TextResourceReader {

    /**
     * 根据 ResourceRef 读取文本内容
     * @param ref 资源引用对象
     * @return 文本内容，类型不支持时返回 null
     */
    public static String readText(ResourceRef ref) {
        // Types other than asset and raw return null.
        if (ref.getType() == ResourceRef.TYPE_ASSET) {
            return readAssetText(ref);
        }
        if (ref.getType() == ResourceRef.TYPE_RAW_RES) {
            return readRawText(ref.getContext(), ref.getResourceId());
        }
        return null;
    }

    /**
     * 从 Assets 目录读取二进制数据
     * @param ref 资源引用对象
     * @return 字节数组，打开失败返回 null
     */
    public static byte[] readAssetBytes(ResourceRef ref) {
        byte[] buffer = null;
        AssetManager assets = ref.getContext().getAssets();
        try (InputStream in = assets.open(ref.getName());
             DataInputStream dis = new DataInputStream(in)) {
            // Buffer size comes from available(), and a single read() may return fewer bytes than
            // requested, leaving the tail zero.
            int size = in.available();
            buffer = new byte[size];
            dis.read(buffer);
        } catch (IOException e) {
            RenderLog.error("FileUtils", e.getMessage());
        }
        return buffer;
    }

    /**
     * 从 Assets 目录读取文本文件
     * @param ref 资源引用对象
     * @return UTF-8 编码的字符串内容，失败返回 null
     */
    public static String readAssetText(ResourceRef ref) {
        try {
            // The stream is not closed if read throws.
            InputStream in = ref.getContext().getAssets().open(ref.getName());
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            RenderLog.error("FileUtils", e.toString());
        }
        return null;
    }

    /**
     * 从 Raw 资源目录读取文本文件
     * @param context 应用上下文
     * @param resId Raw 资源 ID
     * @return UTF-8 编码的字符串内容，失败返回空字符串
     */
    public static String readRawText(Context context, int resId) {
        // Unlike the asset reader, failure returns an empty string instead of null.
        try {
            InputStream in = context.getResources().openRawResource(resId);
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            RenderLog.error("FileUtils", e.toString());
        }
        return "";
    }
}
