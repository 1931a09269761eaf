/*
 * Activity that shows the eraser help layout without a title bar.
 */
package myy.photocutpaste.erase;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cross.christmas.photo.frame.R;

/*
 * Guide document
 */
public class EraseHelp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_erase_help);
    }
}
