package syvelio.Rabico;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Static file helpers every screen calls; paths are plain absolute paths on external storage. */
public class FileUtil {

	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** The file's text, or "" when it can't be read. */
	public static String readFile(Context context, String path) {
		File file = new File(path);
		if (!file.isFile()) return "";
		try (InputStream in = new FileInputStream(file)) {
			return new String(readAll(in), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	/** Writes the text, creating the parent folders first. */
	public static void writeFile(Context context, String path, String text) {
		File file = new File(path);
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file, false)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void copyFile(Context context, String sourcePath, String destPath) {
		File source = new File(sourcePath);
		if (!source.isFile()) return;
		File dest = new File(destPath);
		if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest, false)) {
			out.write(readAll(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void moveFile(Context context, String sourcePath, String destPath) {
		File source = new File(sourcePath);
		File dest = new File(destPath);
		if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
		if (source.renameTo(dest)) return;
		copyFile(context, sourcePath, destPath);
		if (source.isFile() && dest.isFile() && dest.length() == source.length()) deleteFile(sourcePath);
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void deleteFile(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) deleteFile(child.getAbsolutePath());
		}
		file.delete();
	}

	public static void makeDir(String path) {
		new File(path).mkdirs();
	}

	public static boolean isExistFile(String path) {
		return new File(path).exists();
	}

	public static boolean isExistDir(String path) {
		return new File(path).isDirectory();
	}

	public static boolean isDirectory(String path) {
		return new File(path).isDirectory();
	}

	public static boolean isFile(String path) {
		return new File(path).isFile();
	}

	public static long getFileLength(String path) {
		return new File(path).length();
	}

	/** Clears the list and fills it with the full paths of the folder's entries. */
	public static void listDir(String path, ArrayList<String> list) {
		if (list == null) return;
		list.clear();
		File[] files = new File(path).listFiles();
		if (files == null) return;
		for (File file : files) list.add(file.getAbsolutePath());
	}

	/** A file: or content: Uri as a file path (the media store's DATA column for content). */
	public static String convertUriToFilePath(Context context, Uri uri) {
		if (uri == null) return null;
		if ("file".equals(uri.getScheme())) return uri.getPath();
		try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri.getPath();
	}

	/** Decodes the image at no more than about twice the requested size. */
	public static Bitmap decodeSampleBitmapFromPath(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Crops the image to its centred square, scales it to max x max and writes it as PNG. */
	public static void resizeBitmapFileToSquare(String sourcePath, String destPath, int max) {
		Bitmap source = BitmapFactory.decodeFile(sourcePath);
		if (source == null) return;
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
		Bitmap scaled = Bitmap.createScaledBitmap(square, max, max, true);
		File dest = new File(destPath);
		if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(dest)) {
			scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		return in.readAllBytes();
	}
}
