package pub.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The class the AIR runtime loads for the game's extension; each context it asks for is a new
 * PublisherExtContext.
 */
public class PublisherExtension implements FREExtension {

	@Override
	public FREContext createContext(String type) {
		return new PublisherExtContext();
	}
}
