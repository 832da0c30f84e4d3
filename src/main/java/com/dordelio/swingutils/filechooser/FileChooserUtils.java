package com.dordelio.swingutils.filechooser;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class FileChooserUtils {

    /**
     * Sets the current directory of the file chooser to the given directory and puts the normalized
     * absolute path of that directory into the chooser's file name field.
     *
     * @param fileChooser the file chooser
     * @param selectedDir the "selected" dir
     */
    public static void setSelectedDirectory(JFileChooser fileChooser, File selectedDir) {
        fileChooser.setCurrentDirectory(selectedDir);
        // normalize drops "." and ".." segments before the path is made absolute. For example,
        // "/data/x/../y" becomes "/data/y". The next line requires the chooser's UI to be a
        // BasicFileChooserUI subclass; any other UI throws ClassCastException.
        String dirName = selectedDir.toPath().normalize().toFile().getAbsolutePath();
        ((BasicFileChooserUI)fileChooser.getUI()).setFileName(dirName);
    }
}
