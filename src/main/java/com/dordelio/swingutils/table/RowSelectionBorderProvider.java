package com.dordelio.swingutils.table;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;

/**
 * Provides cell borders that draw a colored box around the selected row(s) of a table. Cells of
 * other rows get the same shape in the unselected color, so text does not move when the
 * selection changes.
 */
public class RowSelectionBorderProvider {

    private Color selectedColor;
    private Color unselectedColor;
    private int borderWidth;

    /**
     * Creates a new {@code RowSelectionBorderProvider}.
     *
     * @param selectedColor  color of the box around selected rows
     * @param unselectedColor  color of the same edges on other rows
     * @param borderWidth  width of the edges in pixels
     */
    public RowSelectionBorderProvider(Color selectedColor, Color unselectedColor, int borderWidth) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        this.borderWidth = borderWidth;
    }

    /**
     * Returns the border for a cell: the selected border if its row is selected, else the same
     * shape in the unselected color.
     *
     * @param table  the table
     * @param row  view row of the cell
     * @param column  view column of the cell
     * @return border of the cell
     */
    public Border getBorder(JTable table, int row, int column) {
        if (table.isRowSelected(row)) {
            return getSelectedBorder(table, column);
        }
        return createBorder(table, column, unselectedColor);
    }

    /**
     * Returns the border for a cell of a selected row: top and bottom edges, plus a left edge on
     * the first view column and a right edge on the last.
     *
     * @param table  the table
     * @param column  view column of the cell
     * @return border of a selected cell in that column
     */
    public Border getSelectedBorder(JTable table, int column) {
        return createBorder(table, column, selectedColor);
    }

    private Border createBorder(JTable table, int column, Color color) {
        int left = column == 0 ? borderWidth : 0;
        int right = column == table.getColumnCount() - 1 ? borderWidth : 0;
        return BorderFactory.createMatteBorder(borderWidth, left, borderWidth, right, color);
    }
}
