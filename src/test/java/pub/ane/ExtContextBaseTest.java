/*
 * Checks how ExtContextBase turns @ANE methods into runtime functions: their names in the map from
 * getFunctions, arguments converted by position from FREObjects, and return values converted back.
 * Probe supplies one method for each converted type, plus one unmarked method; the first test
 * instead checks the real game context created through Run.Game.
 */
package pub.ane;

import static org.junit.Assert.*;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.example.adtsample.AppEntry;
import com.example.adtsample.Run;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bridge between ActionScript and the @ANE methods of an extension context. */
@RunWith(RobolectricTestRunner.class)
public class ExtContextBaseTest {

	/** A context whose methods take and give each type that the bridge converts. */
	public static class Probe extends ExtContextBase {
		/**
		 * Holds the arguments of the last take call, in parameter order.
		 */
		public Object[] seen;

		/**
		 * Ten parameters cover each argument type the bridge converts; the test passes only nine,
		 * so missing gets nothing.
		 */
		@ANE
		public String take(int i, double d, boolean b, String s, byte[] bytes, FREObject o, FREByteArray ba,
				FREArray a, FREBitmapData bd, String missing) {
			seen = new Object[] { i, d, b, s, bytes, o, ba, a, bd, missing };
			return s;
		}

		@ANE
		public int count() {
			return 7;
		}

		@ANE
		public double half() {
			return 0.5;
		}

		@ANE
		public boolean yes() {
			return true;
		}

		@ANE
		public FREObject same() {
			return FREObject.newObject("same");
		}

		@ANE
		public Object other() {
			return new Object();
		}

		@ANE
		public void nothing() {
		}

		public int hidden() {
			return 1;
		}
	}

	@Test
	public void theRuntimeFindsTheGamesFunctionsByName() {
		// An AppEntry is set up before the game's extension context is created.
		Robolectric.buildActivity(AppEntry.class).setup();
		Run.Game game = new Run.Game();
		// Exactly these eleven names are exported, spelled as the game calls them.
		assertEquals(new HashSet<String>(Arrays.asList("getDeminsion", "getSound", "hasNwtWork", "init", "loadGame",
				"saveFile", "showAD", "showADByTimes", "showPromotion", "toast", "traceA")), game.functions.keySet());
		// The size comes back as a single "width,height" string.
		assertEquals("800,480", game.call("getDeminsion").getAsString());
	}

	@Test
	public void argumentsAreConvertedByPositionAndAMissingOneIsNull() {
		Probe probe = new Probe();
		FREObject object = FREObject.newObject("o");
		FREByteArray bytes = Run.byteArray(new byte[] { 1, 2 });
		FREArray array = new FREArray();
		FREBitmapData bitmap = new FREBitmapData();
		// Nine arguments for ten parameters: the tenth parameter gets null.
		FREObject result = probe.getFunctions().get("take").call(probe, new FREObject[] { FREObject.newObject(3),
				FREObject.newObject(1.5), FREObject.newObject(true), FREObject.newObject("s"), bytes, object, bytes,
				array, bitmap });
		assertEquals("s", result.getAsString());
		// Numbers, the boolean and the string arrive unwrapped.
		assertEquals(Arrays.asList(3, 1.5, true, "s"), Arrays.asList(probe.seen).subList(0, 4));
		// For a byte[] parameter the ByteArray's contents are copied out into a Java array.
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) probe.seen[4]);
		// FREObject, FREByteArray, FREArray and FREBitmapData parameters receive the passed
		// objects themselves; the same ByteArray is given here both as bytes and as an object.
		assertEquals(Arrays.asList(object, bytes, array, bitmap, null), Arrays.asList(probe.seen).subList(5, 10));
	}

	@Test
	public void resultsAreConvertedAndVoidOrUnknownGiveNullAndUnmarkedMethodsAreLeftOut() {
		Probe probe = new Probe();
		Map<String, FREFunction> functions = probe.getFunctions();
		// A null argument array is accepted for methods without parameters.
		assertEquals(7, functions.get("count").call(probe, null).getAsInt());
		assertEquals(0.5, functions.get("half").call(probe, null).getAsDouble(), 0);
		assertTrue(functions.get("yes").call(probe, null).getAsBool());
		assertEquals("same", functions.get("same").call(probe, null).getAsString());
		// A return value of a type the bridge does not know, like a void method, reaches the
		// runtime as null.
		assertNull(functions.get("other").call(probe, null));
		assertNull(functions.get("nothing").call(probe, null));
		assertFalse(functions.containsKey("hidden"));
	}
}
