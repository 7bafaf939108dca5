/*
 * Builds each test's class-loader setup from Robolectric's own and changes only which classes the
 * sandbox loads itself, adding everything under javax.microedition to what it already takes. The
 * copy reads every setting from the parent configuration's private fields by name and passes them
 * to the superclass constructor. A field the library names differently therefore fails with
 * NoSuchFieldException, which is reported as IllegalStateException.
 */
package sk.minotra.motorider;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every javax.* class to the JVM's own class loader, where the stand-in's
 * javax.microedition classes would not see the sandbox's Android classes and the game's. This
 * runner has the sandbox load javax.microedition too, as an app on the device does.
 */
public class MidpTestRunner extends RobolectricTestRunner {
	public MidpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration config = super.createClassLoaderConfig(method);
		try {
			return new MidpConfiguration(config);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static class MidpConfiguration extends InstrumentationConfiguration {
		MidpConfiguration(InstrumentationConfiguration c) throws ReflectiveOperationException {
			// The settings are passed in the order of the constructor's parameters; a different
			// order would mix up the sets.
			super((Map<String, String>) get(c, "classNameTranslations"), (Collection) get(c, "interceptedMethods"),
					(Collection<String>) get(c, "instrumentedPackages"), (Collection<String>) get(c, "instrumentedClasses"),
					(Collection<String>) get(c, "classesToNotAcquire"), (Collection<String>) get(c, "packagesToNotAcquire"),
					(Collection<String>) get(c, "classesToNotInstrument"), (Collection<String>) get(c, "packagesToNotInstrument"),
					(String) get(c, "classesToNotInstrumentRegex"));
		}

		private static Object get(InstrumentationConfiguration c, String name) throws ReflectiveOperationException {
			Field f = InstrumentationConfiguration.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(c);
		}

		@Override
		public boolean shouldAcquire(String name) {
			// The prefix is checked first; all other names keep the inherited answer.
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}
	}
}
