/*
 * Stand-in for androidx.appcompat's AppCompatActivity, which the registries reached here do not
 * serve: a plain Activity and nothing more.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
