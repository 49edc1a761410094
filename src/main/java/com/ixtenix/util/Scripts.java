/*
 * Command-line helper that lists the entries of a directory and prints each one as a Java constant
 * line of the form String NAME = "name"; with NAME upper-cased and split by underscores. The
 * arguments are a path plus optional directoriesOnly and filesOnly flags.
 */
package com.ixtenix.util;

import java.io.File;

public class Scripts {

	public static final String PSF_STRING = "String ";

	private Scripts() {
	}

	public static void main(String[] args) {
		// The flags are read only when exactly three arguments are given; with any other count,
		// just the path is used and nothing is filtered.
		if (args.length == 3){
			outputFileNames(args[0], Boolean.parseBoolean(args[1]), Boolean.parseBoolean(args[2]));
		} else {
			outputFileNames(args[0]);
		}
	}

	public static void outputFileNames(String path) {
		outputFileNames(path, false, false);
	}

	public static void outputFileNames(String path, boolean directoriesOnly, boolean filesOnly) {
		File file = new File(path);

		if (!file.exists()) {
			System.out.println("The given path does not exist!");
			return;
		}

		for (File subfile : file.listFiles()) {
			// Skips non-directories when directoriesOnly is set and non-files when filesOnly is
			// set.
			if (directoriesOnly && !subfile.isDirectory()
					|| filesOnly && !subfile.isFile()) {
				continue;
			}
			String filename = subfile.getName();

			StringBuffer sb = new StringBuffer();
			sb.append(PSF_STRING);
			char prevChar = filename.charAt(0);
			sb.append(Character.toUpperCase(filename.charAt(0)));
			// drop a 4-character extension from file names
			int filenameLength = subfile.isFile()? filename.length() - 4 : filename.length();
			for (int i = 1; i < filenameLength; i++) {
				char currentChar = filename.charAt(i);

				// An underscore goes between a letter and a following digit, or before an
				// upper-case letter that follows any letter. "bgMusic2" becomes BG_MUSIC_2, and
				// "ABC" becomes A_B_C.
				if (Character.isLetter(prevChar)
						&& Character.isDigit(currentChar)) {
					sb.append("_");
				} else if (Character.isLetter(currentChar)
						&& Character.isLetter(prevChar)
						&& Character.isUpperCase(currentChar)) {
					sb.append("_");
				}

				sb.append(Character.toUpperCase(currentChar));

				prevChar = currentChar;
			}

			// The quoted value is the name as it appears on disk, with the file extension removed.
			sb.append(" = \"" + filename.substring(0, filenameLength) + "\";");
			System.out.println(sb.toString());
		}
	}
}
