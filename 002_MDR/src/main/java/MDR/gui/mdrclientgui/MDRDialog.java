/*
 * Contract for wizard dialogs: show them, then ask whether to go forward or back.
 */
package MDR.gui.mdrclientgui;

public interface MDRDialog {

    public boolean isBack();

    public boolean isOk();

    public void show();
}
