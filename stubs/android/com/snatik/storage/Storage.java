// Stand-in for the Storage library (com.snatik:storage, not served here): copy copies one file.
package com.snatik.storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Storage {
	public Storage(Context context) {
	}

	public boolean copy(String fromPath, String toPath) {
		try {
			File to = new File(toPath);
			if (to.getParentFile() != null) to.getParentFile().mkdirs();
			Files.copy(new File(fromPath).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
