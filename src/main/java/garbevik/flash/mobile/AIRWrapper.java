package garbevik.flash.mobile;

import android.app.Activity;
import android.os.Bundle;

import com.adobe.air.AndroidActivityWrapper;

/**
 * The activity that runs the AIR runtime, which then gives it to the game's extensions.
 */
public class AIRWrapper extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AndroidActivityWrapper.start(this);
	}
}
