package com.apple.eio;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the Mac OS X file manager, so that GuiEmbeddedFactory's Mac OS X branch runs on
 * other systems. Only the preferences folder, under user.home, is known.
 */
public class FileManager {

  /**
   * Finds a folder by its four-character type code, packed big-endian into an int.
   * @param folderType the type code, e.g. pref
   * @return the path of the folder
   */
  public static String findFolder(int folderType) throws FileNotFoundException {
    String code = "" + (char)(folderType >>> 24) + (char)(folderType >>> 16 & 0xff) +
                  (char)(folderType >>> 8 & 0xff) + (char)(folderType & 0xff);
    if (!code.equals("pref")) {
      throw new FileNotFoundException("no folder of type " + code);
    }
    return System.getProperty("user.home") + File.separator + "Library" + File.separator + "Preferences";
  }
}
