/*
 * Opens PetPublishActivity as the publish index would for the pet category, taps a pet type, and
 * follows the started intent into LifePublishActivity. The chooser passes its choice to the form
 * only through intent extras, here pet_trade, and the form must then show the pet and breed
 * fields.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pet post: LifePublishIndexActivity opens the pet chooser for tid 283, a pet type opens the form. */
@RunWith(RobolectricTestRunner.class)
public class PetPublishActivityTest {

    @Test
    public void petTypeOpensPetForm() throws Exception {
        UserSession.loginDemo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PetPublishActivity.class)
                .putExtra("tid", 283).putExtra("tname", "宠物").putExtra("from_tag", "LifePublishIndexActivity");
        Activity chooser = Robolectric.buildActivity(PetPublishActivity.class, intent).setup().get();
        // The click helper is preceded by allowClick, as in the other tests before a tap.
        UserSession.allowClick();
        assertTrue(LifeUi.click(chooser.getWindow().getDecorView(), "猫咪"));
        Intent form = shadowOf(chooser).getNextStartedActivity();
        assertEquals(LifePublishActivity.class.getName(), form.getComponent().getClassName());
        // The chosen type reaches the form as the pet_trade string extra.
        assertEquals("1550482512", form.getStringExtra("pet_trade"));
        Activity publish = Robolectric.buildActivity(LifePublishActivity.class, form).setup().get();
        // Lets the form load its fields before its texts are read.
        Start.settle(5);
        String shown = LifeUi.texts(publish.getWindow().getDecorView());
        assertTrue(shown, shown.contains("宠物") && shown.contains("品种"));
    }
}
