/*
 * Builds an AutoLabelUI with three labels, two added plainly and one checked, then clicks two of
 * them and clears it, checking the reported text and positions.
 */
package au.com.valtevio.today.views.autolable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.com.valtevio.today.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tag chips of the publish forms and group picker. */
@RunWith(RobolectricTestRunner.class)
public class AutoLabelUITest {

    @Test
    public void clickedLabelReportsItsTextAndPositionAndClearEmpties() {
        AutoLabelUI ui = new AutoLabelUI(RuntimeEnvironment.getApplication());
        ui.addLabel("Sydney");
        ui.addLabel("Melbourne");
        ui.addLabelCheck("Perth");
        List<String> clicks = new ArrayList<>();
        ui.setOnLabelClickListener((label, position) -> clicks.add(position + ":" + label.getText()));

        assertEquals(3, ui.getLabels().size());
        // The click goes to the label's llLabel view. Positions count from zero in the order
        // labels were added, so a checked label counts the same as a plain one.
        ui.getLabel(1).findViewById(R.id.llLabel).performClick();
        ui.getLabel(2).findViewById(R.id.llLabel).performClick();

        assertEquals(List.of("1:Melbourne", "2:Perth"), clicks);
        ui.clear();
        assertTrue(ui.getLabels().isEmpty());
        assertEquals(0, ui.getChildCount());
    }
}
