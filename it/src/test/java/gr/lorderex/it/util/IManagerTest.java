/*
 * Checks that IManager can register a class it finds only at run time. The test writes and
 * compiles an IWriter class, loads it either from a folder of classes or from a jar, and then
 * looks for its name among the registered implementations.
 */
package gr.lorderex.it.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gr.lorderex.it.ga.audit.IWriter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * IManager finds plug-ins that are not on the class path.
 */
class IManagerTest {

	@TempDir
	Path dir;

	// A plug-in compiled into a folder (given by its absolute path), or packed into a jar, is registered.
	@ParameterizedTest
	@ValueSource(booleans = { false, true })
	void registersAPlugInOfAFolderOrAJar(boolean inJar) throws Exception {
		// Each run uses its own class name, so a class left registered by the other run cannot
		// make the check pass.
		final String name = inJar ? "JarWriter" : "FolderWriter";
		final Path classes = dir.resolve("classes");
		final Path source = dir.resolve(name + ".java");
		// Declaring the class abstract lets it implement IWriter without writing any of its
		// methods.
		Files.writeString(source, "package plug; public abstract class " + name + " implements " + IWriter.class.getName() + " {}");
		// The compiler returns 0 on success; the test's own class path is passed so that IWriter
		// resolves.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
				"-d", classes.toString(), source.toString()));
		if (inJar) {
			final Path jar = dir.resolve("plug.jar");
			try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
				// The entry path must follow the package, plug/, for the class to be found in the
				// jar.
				out.putNextEntry(new JarEntry("plug/" + name + ".class"));
				out.write(Files.readAllBytes(classes.resolve("plug/" + name + ".class")));
			}
			IManager.getInstance().loadJar(jar.toString());
		} else {
			IManager.getInstance().loadDir(classes.toString());
		}
		// String.valueOf gives the check a plain string, whatever the result is, even null.
		assertTrue(String.valueOf(IManager.getInstance().getImpls(IWriter.class)).contains("plug." + name));
	}
}
