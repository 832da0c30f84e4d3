package com.dordelio.swingutils.text.autocomplete;

import com.dordelio.swingutils.SwingComponentFactory;
import com.dordelio.swingutils.event.EventListenerUtils;
import com.dordelio.swingutils.font.FontUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * Shows the matching {@link AutoCompleteOption}s in a popup below a text field, grouped under their
 * parent names, and keeps the popup's highlight in step with an {@link AutoCompleteState}. The
 * popup never takes the keyboard focus, so the text field keeps it.
 */
public class DropdownManager {

    private static final int MAXIMUM_VISIBLE_ROWS = 10;
    private static final int CHILD_INDENT = 12;

    private JTextField textField;
    private AutoCompleteState autoCompleteState;
    private DefaultListModel<Object> listModel = new DefaultListModel<>();    //parent names and options
    private List<AutoCompleteOption> shownOptions = new ArrayList<>();    //options in display order
    private JList<Object> list;
    private JScrollPane scrollPane;
    private Popup popup;
    private int maximumDropdownWidth = Integer.MAX_VALUE;

    /**
     * Creates a new {@code DropdownManager}.
     *
     * @param textField  text field the dropdown is shown below
     * @param autoCompleteState  state holding the highlighted option and taking selections
     * @param componentFactory  factory used to create the dropdown components
     */
    public DropdownManager(JTextField textField, AutoCompleteState autoCompleteState,
                           SwingComponentFactory componentFactory) {
        this.textField = textField;
        this.autoCompleteState = autoCompleteState;
        list = componentFactory.createList();
        list.setModel(listModel);
        list.setFocusable(false);
        list.setCellRenderer(new OptionCellRenderer());
        EventListenerUtils.addSingleLeftClickListener(list, evt -> {
            Object entry = listModel.get(list.locationToIndex(evt.getPoint()));
            if (entry instanceof AutoCompleteOption) {
                autoCompleteState.selectAutoCompleteOption((AutoCompleteOption)entry,
                        AutoCompleteOptionSelection.HowSelected.MOUSE_CLICK);
            }
        });
        scrollPane = componentFactory.createScrollPane(list);
        scrollPane.getVerticalScrollBar().setFocusable(false);
        scrollPane.getHorizontalScrollBar().setFocusable(false);
        autoCompleteState.addPropertyChangeListener(AutoCompleteState.HIGHLIGHTED_OPTION_PROPERTY,
                evt -> showHighlightedAutoCompleteOption());
    }

    /**
     * Shows the dropdown, or refreshes it if it is already shown: each parent name followed by its
     * options, then the options without a parent.
     *
     * @param parentMap  options by parent name, in display order
     * @param noParents  options without a parent
     */
    public void showDropdown(Map<String,List<AutoCompleteOption>> parentMap, List<AutoCompleteOption> noParents) {
        listModel.clear();
        shownOptions.clear();
        for (Map.Entry<String,List<AutoCompleteOption>> parentEntry : parentMap.entrySet()) {
            listModel.addElement(parentEntry.getKey());
            addOptions(parentEntry.getValue());
        }
        addOptions(noParents);
        list.setVisibleRowCount(Math.min(listModel.size(), MAXIMUM_VISIBLE_ROWS));
        if (popup != null) {
            popup.hide();
        }
        scrollPane.setPreferredSize(null);
        Dimension size = scrollPane.getPreferredSize();
        size.width = Math.min(Math.max(size.width, textField.getWidth()), maximumDropdownWidth);
        scrollPane.setPreferredSize(size);
        Point location = textField.getLocationOnScreen();
        popup = PopupFactory.getSharedInstance().getPopup(textField, scrollPane,
                location.x, location.y + textField.getHeight());
        popup.show();
    }

    /**
     * Hides the dropdown and clears the highlighted option.
     */
    public void hideDropdown() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
        autoCompleteState.highlightAutoCompleteOption(null);
    }

    /**
     * @return <em>true</em> if the dropdown is shown
     */
    public boolean isDropdownVisible() {
        return popup != null;
    }

    /**
     * Moves the highlight through the shown options in display order, wrapping at both ends.
     *
     * @param delta  number of options to move by; negative moves up
     */
    public void cycleHighlightedAutoCompleteOption(int delta) {
        int index = shownOptions.indexOf(autoCompleteState.getHighlightedAutoCompleteOption());
        autoCompleteState.highlightAutoCompleteOption(shownOptions.get(Math.floorMod(index + delta, shownOptions.size())));
    }

    /**
     * Sets the maximum dropdown width.
     *
     * @param maximumDropdownWidth  width in pixels
     */
    public void setMaximumDropdownWidth(int maximumDropdownWidth) {
        this.maximumDropdownWidth = maximumDropdownWidth;
    }

    private void addOptions(List<AutoCompleteOption> autoCompleteOptions) {
        for (AutoCompleteOption autoCompleteOption : autoCompleteOptions) {
            listModel.addElement(autoCompleteOption);
            shownOptions.add(autoCompleteOption);
        }
    }

    private void showHighlightedAutoCompleteOption() {
        int index = listModel.indexOf(autoCompleteState.getHighlightedAutoCompleteOption());
        if (index >= 0) {
            list.ensureIndexIsVisible(index);
        }
        list.repaint();
    }

    /*
    Shows the state's highlighted option as selected, parent names in bold and the options under a
    parent indented.
     */
    private class OptionCellRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            if (!(value instanceof AutoCompleteOption)) {
                super.getListCellRendererComponent(list, value, index, false, false);
                FontUtils.makeFontBold(this);
                return this;
            }
            AutoCompleteOption autoCompleteOption = (AutoCompleteOption)value;
            String text = autoCompleteOption.getText();
            if (autoCompleteOption.getDetails() != null) {
                text += "  " + autoCompleteOption.getDetails();
            }
            super.getListCellRendererComponent(list, text, index,
                    autoCompleteOption == autoCompleteState.getHighlightedAutoCompleteOption(), false);
            if (autoCompleteOption.getParentNode() != null) {
                setBorder(BorderFactory.createEmptyBorder(1, CHILD_INDENT, 1, 1));
            }
            return this;
        }
    }
}
