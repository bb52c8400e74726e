package base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the plugin's own activities.
 */
public abstract class CommonActivity extends AppCompatActivity {
}
