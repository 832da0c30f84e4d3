/*
 * Checks that FileChooserUtils.setSelectedDirectory accepts a path containing "..". The chooser's
 * current directory must end at y, and the file name text shown by BasicFileChooserUI must be y's
 * absolute path with "x/.." resolved away.
 */
package com.dordelio.swingutils.filechooser;

import static com.dordelio.swingutils.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.plaf.basic.BasicFileChooserUI;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileChooserUtilsTest {

    @Test
    void setSelectedDirectorySetsTheDirectoryAndTheNormalizedPath(@TempDir Path tempDir) throws Exception {
        Files.createDirectories(tempDir.resolve("x"));
        Path target = Files.createDirectories(tempDir.resolve("y"));
        // x is created beforehand so that the path x/../y resolves through an existing directory.
        File selectedDir = tempDir.resolve("x/../y").toFile();
        JFileChooser fileChooser = callOnEdt(JFileChooser::new);
        onEdt(() -> FileChooserUtils.setSelectedDirectory(fileChooser, selectedDir));
        // The comparison is canonical, so symbolic links or redundant steps in either path don't
        // affect equality.
        assertEquals(target.toFile().getCanonicalFile(), fileChooser.getCurrentDirectory().getCanonicalFile());
        assertEquals(target.toAbsolutePath().toString(),
                callOnEdt(() -> ((BasicFileChooserUI)fileChooser.getUI()).getFileName()));
    }
}
