/*
 * Builds a JTable from a model, returning a private JTable subclass only when a row selection
 * border has been configured. The subclass asks the border provider for a border each time a cell
 * renderer or editor is prepared and sets it on that component. Setters may be called in any
 * order, since build() reads the fields only when it runs.
 */
package com.dordelio.swingutils.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A builder for tables with customized options. This class allows for the creation
 * tables with options such as a colored row selection border.
 */
public class TableBuilder {
    
    private TableModel tableModel;
    private RowSelectionBorderProvider rowSelectionBorderProvider;
    
    public TableBuilder setTableModel(TableModel tableModel) {
        this.tableModel = tableModel;
        return this;
    }
    
    /**
     * Each call replaces any earlier provider, so the last colours and width win.
     */
    public TableBuilder useRowSelectionBorder(Color selectedColor,Color unselectedColor, int borderWidth) {
        rowSelectionBorderProvider = new RowSelectionBorderProvider(selectedColor,unselectedColor,borderWidth);
        return this;
    }
    
    public JTable build() {
        if (rowSelectionBorderProvider == null) {
            return new JTable(tableModel);
        }
        return new CustomTable(tableModel,rowSelectionBorderProvider);
    }
    
    private static class CustomTable extends JTable {
        
        private static final long serialVersionUID = 1L;

        private RowSelectionBorderProvider rowSelectionBorderProvider;
        
        private CustomTable(TableModel tableModel, RowSelectionBorderProvider rowSelectionBorderProvider) {
            super(tableModel);
            this.rowSelectionBorderProvider = rowSelectionBorderProvider;
        }
        
        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
            // The renderer's component must be a JComponent, or this cast throws
            // ClassCastException.
            JComponent rendererComponent = (JComponent)super.prepareRenderer(renderer,row,column);
            // Renderers are reused across cells, so the border is set on every call; otherwise one
            // cell's border would carry over to the next.
            rendererComponent.setBorder(rowSelectionBorderProvider.getBorder(this,row,column));
            return rendererComponent;
        }
        
        @Override
        public Component prepareEditor(TableCellEditor editor, int row, int column) {
            JComponent editorComponent = (JComponent)super.prepareEditor(editor,row,column);
            // The editor's border comes from getSelectedBorder, which is given only the column,
            // never the row.
            editorComponent.setBorder(rowSelectionBorderProvider.getSelectedBorder(this,column));
            return editorComponent;
        }
    }
}
