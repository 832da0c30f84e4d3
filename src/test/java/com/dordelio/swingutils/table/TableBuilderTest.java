/*
 * Checks the row selection border of tables from TableBuilder. Each cell of a row gets a matte
 * border with top and bottom edges, a left edge only in the first column and a right edge only in
 * the last, so the row is boxed as a whole. The selected row uses the first color and other rows
 * the second. An editor gets the same treatment, and without the option build returns a plain
 * JTable.
 */
package com.dordelio.swingutils.table;

import static com.dordelio.swingutils.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class TableBuilderTest {

    @Test
    void rowSelectionBorderBoxesTheSelectedRow() throws Exception {
        JTable table = callOnEdt(() -> new TableBuilder().setTableModel(new DefaultTableModel(3, 3))
                .useRowSelectionBorder(Color.RED, Color.WHITE, 2).build());
        onEdt(() -> {
            table.setRowSelectionInterval(1, 1);
            // Insets run top, left, bottom, right. With three columns and thickness 2, column 0
            // gets (2,2,2,0), column 1 gets (2,0,2,0) and column 2 gets (2,0,2,2).
            assertBorder(Color.RED, new Insets(2, 2, 2, 0), render(table, 1, 0));
            assertBorder(Color.RED, new Insets(2, 0, 2, 0), render(table, 1, 1));
            assertBorder(Color.RED, new Insets(2, 0, 2, 2), render(table, 1, 2));
            assertBorder(Color.WHITE, new Insets(2, 0, 2, 2), render(table, 0, 2));
            // The editor component prepared for row 2, column 0 must also carry a red box's
            // left-edge border.
            assertBorder(Color.RED, new Insets(2, 2, 2, 0),
                    (JComponent)table.prepareEditor(table.getCellEditor(2, 0), 2, 0));
        });
    }

    @Test
    void withoutRowSelectionBorderBuildsAPlainTable() throws Exception {
        JTable table = callOnEdt(() -> new TableBuilder().setTableModel(new DefaultTableModel(1, 1)).build());
        // An exact class check, so the builder must not return a subclass when no border option is
        // set.
        assertEquals(JTable.class, table.getClass());
    }

    /**
     * prepareRenderer is used rather than the renderer alone, so the border checked is the one the
     * table applies when painting.
     */
    private static JComponent render(JTable table, int row, int column) {
        return (JComponent)table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    }

    private static void assertBorder(Color color, Insets insets, JComponent component) {
        // The cast fails the test if the cell has any border other than a MatteBorder.
        MatteBorder border = (MatteBorder)component.getBorder();
        assertEquals(color, border.getMatteColor());
        assertEquals(insets, border.getBorderInsets());
    }
}
