/*
 * Drives App's Swing form against the live database. Each test creates its own tables through
 * DBmanager and builds an App. It reaches the App's private components by reflection, clicks its
 * buttons as a user would, then checks the table models and which panel is visible. Tables carry
 * an app_test_ prefix and are dropped after every test, so the tests need a reachable database.
 */
package com.Milarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AppTest {

    /**
     * Runs one setup or cleanup statement on a fresh connection, closing both statement and
     * connection even when the statement fails.
     */
    private static void sql(String statement) throws Exception {
        try (Connection connection = DBmanager.getConnection(); Statement myStmt = connection.createStatement()) {
            myStmt.execute(statement);
        }
    }

    /**
     * The unchecked cast means a wrong type argument fails only where the caller uses the result,
     * as a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(App app, String name) throws Exception {
        Field field = App.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(app);
    }

    /**
     * Matches column 0 exactly and returns -1 when the name is absent. Then
     * setRowSelectionInterval in select throws instead of picking a wrong row.
     */
    private static int rowOf(JTable tableTable, String tableName) {
        for (int row = 0; row < tableTable.getRowCount(); row++) {
            if (tableName.equals(tableTable.getValueAt(row, 0))) {
                return row;
            }
        }
        return -1;
    }

    // picks the table in the list and presses Select, as the user does; returns the count's table
    private static JTable select(App app, String tableName) throws Exception {
        JTable tableTable = field(app, "tableTable");
        int row = rowOf(tableTable, tableName);
        tableTable.setRowSelectionInterval(row, row);
        ((JButton) field(app, "goTo")).doClick();
        return field(app, "RsTable");
    }

    private static boolean shown(App app, String panel) throws Exception {
        return ((JPanel) field(app, panel)).isVisible();
    }

    @AfterEach
    void dropTables() throws Exception {
        // The second name quotes a doubled backtick, so it drops the table named
        // app_test_odd`name. IF EXISTS keeps tests that never created a table from failing.
        sql("DROP TABLE IF EXISTS app_test_people, `app_test_odd``name`");
    }

    @Test
    void listsTheDatabaseTables() throws Exception {
        sql("CREATE TABLE app_test_people (id INT)");
        JTable tableTable = field(new App(), "tableTable");
        assertEquals("Tables_in_rowscounter", tableTable.getColumnName(0));
        assertTrue(rowOf(tableTable, "app_test_people") >= 0);
    }

    @Test
    void selectShowsTheRowCount() throws Exception {
        sql("CREATE TABLE app_test_people (id INT)");
        sql("INSERT INTO app_test_people VALUES (1), (2), (3)");
        App app = new App();
        JTable RsTable = select(app, "app_test_people");
        assertEquals("Total Records", RsTable.getColumnName(0));
        // The count is compared through Number.longValue, so any numeric type the driver returns
        // passes.
        assertEquals(3L, ((Number) RsTable.getValueAt(0, 0)).longValue());
        assertTrue(shown(app, "RsPanel"));
        assertFalse(shown(app, "selectPanel"));
    }

    @Test
    void backShowsTheListAgain() throws Exception {
        sql("CREATE TABLE app_test_people (id INT)");
        App app = new App();
        select(app, "app_test_people");
        ((JButton) field(app, "Back")).doClick();
        assertTrue(shown(app, "selectPanel"));
        assertFalse(shown(app, "RsPanel"));
    }

    @Test
    void selectWithNothingPickedAsksForATable() throws Exception {
        App app = new App();
        // headless, the dialog throws: it was asked for
        assertThrows(HeadlessException.class, () -> ((JButton) field(app, "goTo")).doClick());
        assertTrue(shown(app, "selectPanel"));
        assertFalse(shown(app, "RsPanel"));
    }

    @Test
    void countsATableWhoseNameHoldsABacktick() throws Exception {
        sql("CREATE TABLE `app_test_odd``name` (id INT)");
        sql("INSERT INTO `app_test_odd``name` VALUES (1), (2)");
        // The list shows the name with its single backtick, so this passes only if counting that
        // table escapes the backtick.
        JTable RsTable = select(new App(), "app_test_odd`name");
        assertEquals(2L, ((Number) RsTable.getValueAt(0, 0)).longValue());
    }
}
