/*
 * Lets an Adobe AIR native extension expose Java methods to ActionScript by reflection, so a
 * subclass only has to declare methods marked @ANE. When the runtime asks for the function table,
 * every marked method on the concrete class is wrapped in an FREFunction. Each call then converts
 * the ActionScript arguments to the method's Java parameter types, invokes the method on this
 * context and turns a primitive or string result back into an FREObject.
 */
package pub.ane;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class ExtContextBase extends FREContext {

	// Wraps a reflected method so that it can be called from ActionScript, converting arguments and return value.
	private FREFunction createFREFunction(final Method method, ANE annotation) {
		return new FREFunction() {

			// Copies the contents out while the byte array is acquired, because its buffer may
			// only be read between acquire and release; the copy stays usable after release.
			private byte[] convertFREBaToBytes(FREObject object) throws IllegalStateException, FREInvalidObjectException, FREWrongThreadException {
				FREByteArray byteArray = (FREByteArray) object;
				byteArray.acquire();
				ByteBuffer bytes = byteArray.getBytes();
				byte[] data = new byte[(int) byteArray.getLength()];
				bytes.get(data);
				byteArray.release();
				return data;
			}

			// Builds one Java argument per declared parameter, by position. A parameter of any
			// other type, or one whose conversion throws (for example when ActionScript passed
			// fewer arguments), is left null rather than failing the whole call.
			private Object[] getArgs(FREObject[] freArgs) {
				Class<?>[] argTypes = method.getParameterTypes();
				Object[] args = new Object[argTypes.length];
				for (int i = 0; i < args.length; i++) {
					Class<?> clazz = argTypes[i];
					try {
						if (clazz.equals(int.class)) {
							args[i] = freArgs[i].getAsInt();
						} else if (clazz.equals(double.class)) {
							args[i] = freArgs[i].getAsDouble();
						} else if (clazz.equals(boolean.class)) {
							args[i] = freArgs[i].getAsBool();
						} else if (clazz.equals(String.class)) {
							args[i] = freArgs[i].getAsString();
						} else if (clazz.equals(byte[].class)) {
							args[i] = convertFREBaToBytes(freArgs[i]);
						} else if (clazz.equals(FREObject.class)
								|| clazz.equals(FREByteArray.class)
								|| clazz.equals(FREArray.class)
								|| clazz.equals(FREBitmapData.class)) {
							// FRE wrapper types are passed through unchanged, so the method itself
							// works on the live runtime object.
							args[i] = freArgs[i];
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return args;
			}

			@Override
			public FREObject call(FREContext context, FREObject[] freArgs) {
				Object ret;
				try {
					if (method.getReturnType().equals(Void.class)) {
						method.invoke(ExtContextBase.this, getArgs(freArgs));
						return null;
					}
					// A result that is none of the types below, including the null returned for a
					// void method, gives null to ActionScript, and so does any exception from the
					// call.
					ret = method.invoke(ExtContextBase.this, getArgs(freArgs));
					if (ret instanceof FREObject) {
						return (FREObject) ret;
					} else if (ret instanceof Integer) {
						return FREObject.newObject((Integer) ret);
					} else if (ret instanceof Double) {
						return FREObject.newObject((Double) ret);
					} else if (ret instanceof Boolean) {
						return FREObject.newObject((Boolean) ret);
					} else if (ret instanceof String) {
						return FREObject.newObject((String) ret);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		};
	}

	@Override
	public void dispose() {

	}

	// Exposes every method annotated with @ANE under its own name.
	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> result = new HashMap<String, FREFunction>();
		// getDeclaredMethods sees only methods declared on the runtime class itself, so @ANE
		// methods inherited from a parent class are not exposed.
		Method[] methods = this.getClass().getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			System.out.println(method.getName());
			ANE annotation = method.getAnnotation(ANE.class);
			if (annotation != null) {
				// Keys are bare method names, so overloads collide and only one of them, depending
				// on reflection order, is kept.
				result.put(method.getName(), createFREFunction(method, annotation));
			}
		}
		return result;
	}
}
