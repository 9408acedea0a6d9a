package gr.lorderex.it.util;

import gr.lorderex.it.ga.IGeneticAlgorithm;
import gr.lorderex.it.ga.IInitializer;
import gr.lorderex.it.ga.audit.IWriter;
import gr.lorderex.it.ga.eval.IEvaluator;
import gr.lorderex.it.ga.operators.IMutator;
import gr.lorderex.it.ga.operators.IRecombinator;
import gr.lorderex.it.ga.representation.BinaryRepresentation;
import gr.lorderex.it.ga.representation.DoubleRepresentation;
import gr.lorderex.it.ga.representation.IRepresentation;
import gr.lorderex.it.ga.selectors.INaturalSelector;
import gr.lorderex.it.ga.selectors.ISelector;
import gr.lorderex.it.ga.selectors.scalers.IScaler;
import gr.lorderex.it.ga.termination.ICondition;
import gr.lorderex.it.ga.termination.IMultipleCondition;
import gr.lorderex.it.util.annotations.GUIConfiguration;
import gr.lorderex.it.util.annotations.Hide;
import gr.lorderex.it.util.annotations.Require;
import gr.lorderex.it.util.io.ClassFilenameFilter;
import gr.lorderex.it.util.io.DirectoryFilenameFilter;
import gr.lorderex.it.util.io.JarFilenameFilter;
import gr.lorderex.it.util.random.IRandom;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javolution.realtime.LocalContext;
import javolution.util.FastComparator;
import javolution.util.FastList;
import javolution.util.FastMap;

/**
 * The class <code>IManager</code> contains useful methods for searching all
 * classes that implement a certain interface, which is located inside a given
 * path string. This is a singleton class which saves all found interfaces and
 * implementations that have already been located.
 * 
 * 
 */
public final class IManager {
    // INSTANCE VARIABLES
    public static IManager instance = null;
    /**
     * Interfaces that scanned classes are matched against. A class is matched only against the
     * interfaces listed at the moment it is scanned.
     */
    private List<Class> listOfInterfaces = new Vector<>();
    /**
     * Maps each registered interface to the classes found implementing it. A key exists only once
     * an implementation was found, so lookups give null, not an empty list, for interfaces with
     * none.
     */
    private FastMap<Class, List<Class>> map;

    // filters
    private final ClassFilenameFilter classFF;
    private final JarFilenameFilter jarFF;
    private final DirectoryFilenameFilter dirFF;

    /**
     * The directory the last loadDir scanned; class files below it are named relative to it.
     */
    private File rootDir = null;

    // METHODS

    // SINGLETON STUFF
    /**
     * Returns the shared instance, creating it on first use.
     * 
     * @return the shared <code>IManager</code>
     */
    public static IManager getInstance() {
        // Created on first call. main builds its own instance instead, which never becomes this
        // shared one.
        if (instance == null) {
            instance = new IManager();
        }
        return instance;
    }

    /**
     * Starts with the framework's interfaces registered, so a scan finds their implementations
     * without any call to append.
     */
    private IManager() {
        //adds the GA's interfaces
        listOfInterfaces.add(IGeneticAlgorithm.class);
        listOfInterfaces.add(IRepresentation.class);
        listOfInterfaces.add(IMutator.class);
        listOfInterfaces.add(IRecombinator.class);
        listOfInterfaces.add(INaturalSelector.class);
        listOfInterfaces.add(ISelector.class);
        listOfInterfaces.add(IInitializer.class);
        listOfInterfaces.add(IRandom.class);
        listOfInterfaces.add(IEvaluator.class);
        listOfInterfaces.add(IWriter.class);
        listOfInterfaces.add(ICondition.class);
        listOfInterfaces.add(IMultipleCondition.class);
        listOfInterfaces.add(IScaler.class);

        //initialize map
        map = new FastMap<>();
        map.setKeyComparator(FastComparator.DIRECT);
        map.preserve();

        //initializes type filters
        classFF = new ClassFilenameFilter();
        jarFF = new JarFilenameFilter();
        dirFF = new DirectoryFilenameFilter();
    }

    /**
     * Adds an interface feasible to be used in the search process.
     * 
     * @param ifaceClass
     *            The class of the interface to be added.
     */
    public void append(Class ifaceClass) {
        // Non-interfaces and duplicates are ignored. Classes scanned before this call are not
        // matched again, so implementations of a newly appended interface appear only after the
        // next load.
        if (ifaceClass.isInterface() && !listOfInterfaces.contains(ifaceClass)) {
            listOfInterfaces.add(ifaceClass);
        }
    }

    /**
     * Removes an interface feasible to be used in the search process.
     * 
     * @param ifaceClass
     *            The class of the interface to be removed.
     */
    public void drop(Class ifaceClass) {
        if (ifaceClass.isInterface() && listOfInterfaces.contains(ifaceClass)) {
            // Removing the map entry as well makes getImpls and the filtered lookups return null
            // for a dropped interface.
            listOfInterfaces.remove(ifaceClass);
            map.remove(ifaceClass);
        }
    }

    /**
     * Sets the directory where to search for implementations.
     * 
     * @param dirPath
     *            The path of the directory. The URIs represented by the
     *            directory shall be canonical and absolute.
     * 
     */
    public void loadDir(String dirPath) {
        // The class loader is rooted at this directory, and every class file below it, at any
        // depth, is loaded through it.
        File dirFile = new File(dirPath);
        // check if it's directory
        if (!dirFile.isDirectory()) {
            System.out.println(dirPath + " it's not a directory!");
            return;
        }

        ClassLoader clazzLoader = null;

        try {
            File absDir = new File(dirFile.getAbsolutePath());
            rootDir = absDir;
            // If the URL cannot be formed, the scan ends with nothing registered.
            clazzLoader = new URLClassLoader(new URL[]{absDir.toURL()});
        } catch (MalformedURLException e) {
            System.err.println(e);
            return;
        }

        loadDir(dirPath, clazzLoader);
    }

    /**
     * Read and matches classes in the directory specified by <code>dirPath</code>.
     * The process is recursive.
     * 
     * @param dirPath
     *            The path of the directory.
     * @param clazzLoader
     *            The class loader.
     */
    private void loadDir(String dirPath, ClassLoader clazzLoader) {
        File dirFile = new File(dirPath);
        // check if it's directory
        if (!dirFile.isDirectory()) {
            System.out.println(dirPath + " it's not a directory!");
            return;
        }

        System.out.println("Openning directory: " + dirPath);

        // filter directory
        File[] classFiles = dirFile.listFiles(this.classFF);
        File[] jarFiles = dirFile.listFiles(this.jarFF);
        File[] dirFiles = dirFile.listFiles(this.dirFF);

        // first read all single class files
        for (File classFile : classFiles) {
            // read to memory and process
            addClassFile(classFile, clazzLoader);
        }

        // now process jar files
        URL[] jarURLs = new URL[jarFiles.length];
        for (int i = 0; i < jarFiles.length; i++) {
            try {
                jarURLs[i] = jarFiles[i].toURL();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // jar has its own classloader
        ClassLoader jarClazzLoader = new URLClassLoader(jarURLs);

        for (File jarFile : jarFiles) {
            try (JarFile jar = new JarFile(jarFile)) {
                addJarFile(jar, jarClazzLoader);
            } catch (IOException e) {
                // An unreadable jar is reported and skipped, and the scan goes on.
                System.out.println("cannot open file: " + jarFile.getName());
            }
        }

        // process directories
        for (File dir : dirFiles) {
            // Subdirectories reuse the loader rooted at the top directory passed to the public
            // loadDir, not a loader of their own.
            loadDir(dir.getPath(), clazzLoader);
        }
    }

    /**
     * Sets the single jar file where to search for implementations.
     * 
     * @param jarFilePath
     *            The path of the file. The URI represented by the jar file
     *            shall be canonical and absolute.
     * 
     */
    public void loadJar(String jarFilePath) {

        File file = new File(jarFilePath);
        if (file.isFile()) {
            try (JarFile jar = new JarFile(file)) {
                // The jar has its own loader; classes this class's loader already sees come from it.
                addJarFile(jar, new URLClassLoader(new URL[]{file.toURL()}, getClass().getClassLoader()));
            } catch (IOException e) {
                System.out.println("cannot open file: " + file.getName());
            }
        } else {
            System.out.println(jarFilePath + " it's not a jar file!");
        }
    }

    public List<Class> getListOfInterfaces() {
        // Returns the live list; changes made through it bypass the checks in append and drop.
        return listOfInterfaces;
    }

    /**
     * Gets a list containing the implementations found for the given interface.
     * 
     * @param ifaceClass
     *            The class representing the interface in question.
     * 
     * @return A list with all implementations of <code>ifaceClass</code>.
     */
    public List<Class> getImpls(Class ifaceClass) {
        // Returns the stored list itself, so a caller that modifies it changes the registry.
        if (map.containsKey(ifaceClass)) {
            return map.get(ifaceClass);
        } else {
            return null;
        }
    }

    /**
     * Gets a list containing the implementations found for the given interface
     * and are compatible with the given representation.
     * 
     * @param ifaceClass
     *            The class representing the interface in question.
     * @param filterClass
     *            The class an implementation must name in its
     *            <code>Require</code> annotation, if it has one.
     * 
     * @return A list with all implementations of <code>ifaceClass</code> which
     *         are compatible with the given representation.
     * 
     */
    public List<Class> getFilteredImpls(Class ifaceClass, Class filterClass) {
        // Null for an unknown interface or an empty list. Otherwise a new list, which can be empty
        // when nothing passes the filter.
        if (map.containsKey(ifaceClass)) {
            List<Class> list = map.get(ifaceClass);
            if (list.size() == 0) {
                return null;
            }
            List<Class> ret = new Vector<>();
            for (Class clazz : list) {
                // A class without Require counts as compatible with every filter class. A class
                // with Require passes only when its value equals filterClass exactly, so
                // subclasses of filterClass do not match.
                if (clazz.isAnnotationPresent(Require.class)) {
                    Require req = (Require) clazz.getAnnotation(Require.class);
                    if (req.value().equals(filterClass)) {
                        ret.add(clazz);
                    }
                } else {
                    ret.add(clazz);
                }
            }
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Gets a list containing the implementations with a specific
     * <code>Annotation</code> found for the given interface.
     * 
     * @param ifaceClass
     *            The class representing the interface in question.
     * @param annotation
     *            The annotation the implementations must carry.
     * 
     * @return A list with all implementations of <code>ifaceClass</code> with
     *         the specified annotation.
     */
    public List<Class> getImplsWithAnnotation(Class ifaceClass,
            Class<? extends Annotation> annotation) {
        if (map.containsKey(ifaceClass)) {
            List<Class> list = map.get(ifaceClass);
            if (list.size() == 0) {
                return null;
            }
            List<Class> ret = new Vector<>();
            for (Class clazz : list) {
                if (clazz.isAnnotationPresent(annotation)) {
                    ret.add(clazz);
                }
            }
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Gets a list containing the implementations with a specific
     * <code>Annotation</code> found for the given interface and are compatible
     * with the given representation.
     * 
     * @param ifaceClass
     *            The class representing the interface in question.
     * @param filterClass
     *            The class an implementation must name in its
     *            <code>Require</code> annotation, if it has one.
     * @param annotation
     *            The annotation the implementations must carry.
     * 
     * @return A list with all implementations of <code>ifaceClass</code> with
     *         the specified annotation which are compatible with the given
     *         representation.
     */
    public List<Class> getFilteredImplsWithAnnotation(Class ifaceClass,
            Class filterClass, Class<? extends Annotation> annotation) {
        if (map.containsKey(ifaceClass)) {
            List<Class> list = map.get(ifaceClass);
            if (list.size() == 0) {
                return null;
            }
            List<Class> ret = new Vector<>();
            for (Class clazz : list) {
                // The annotation check comes first, so a class lacking it is dropped whatever its
                // Require value.
                if (clazz.isAnnotationPresent(annotation)) {
                    if (clazz.isAnnotationPresent(Require.class)) {
                        Require req = (Require) clazz
                                .getAnnotation(Require.class);
                        if (req.value().equals(filterClass)) {
                            ret.add(clazz);
                        }
                    } else {
                        ret.add(clazz);
                    }
                }
            }
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Scans the class entries of a jar file for implementations of the known
     * interfaces.
     * 
     * @param jarFile
     *            jar file to scan
     * @param clazzLoader
     *            used to load the classes of the jar file
     */
    public final void addJarFile(JarFile jarFile, ClassLoader clazzLoader) {
        System.out.println("Openning jar file: " + jarFile.getName());
        Enumeration<JarEntry> entries = jarFile.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String name = entry.getName();
            // Jar entry names use '/' separators, e.g. gr/x/Foo.class, which addIfMatch turns into
            // gr.x.Foo.
            if (name.toLowerCase().endsWith(".class")) {
                addIfMatch(name, clazzLoader);
            }
        }
    }

    /**
     * Registers a single class file if it implements one of the known
     * interfaces.
     * 
     * @param classFile
     *            file to be read
     * @param clazzLoader
     *            used to load the class
     */
    public final void addClassFile(File classFile, ClassLoader clazzLoader) {
        if (classFile.isFile()
                && classFile.getName().toLowerCase().endsWith(".class")) {
            // The path below the directory loadDir scanned gives the binary name, as clazzLoader
            // is rooted there. Without one, or outside it, the whole path is passed.
            addIfMatch(rootDir == null ? classFile.getPath()
                    : rootDir.toURI().relativize(classFile.toURI()).getPath(), clazzLoader);
        }
    }

    /**
     * Loads the named class and records it under every known interface it
     * implements.
     * 
     * @param name
     *            path or entry name of the class file
     * @param clazzLoader
     *            used to load the class
     */
    private final void addIfMatch(String name, ClassLoader clazzLoader) {

        // Any name containing '$' is skipped, which includes every nested, local and anonymous
        // class.
        if (name.indexOf('$') == -1) {

            if (name.toLowerCase().endsWith(".class")) {
                name = name.substring(0, name.length() - ".class".length());
            }
            // Both separator styles become dots, so /gr/x/Foo.class becomes gr.x.Foo once the
            // leading dots are stripped.
            name = name.replace('\\', '.').replace('/', '.');

            while (name.startsWith(".")) {
                name = name.substring(1);
            }

            Class clazz = null;

            try {
                // With initialize set to false the class is loaded without running its static
                // initializers.
                clazz = Class.forName(name, false/*
                                                 * not super-necessary to load
                                                 * at this point
                                                 */, clazzLoader);
            } catch (ClassNotFoundException e) {
                // Classes that cannot be found, or whose dependencies are missing, are reported
                // and skipped.
                System.err.println(e);
                return;
            } catch (NoClassDefFoundError e) {
                System.err.println(e);
                return;
            }

            // skip hidden classes and interfaces
            if (clazz == null || clazz.isAnnotationPresent(Hide.class) || clazz.isInterface()) {
                // Abstract classes pass this check and are registered like concrete ones.
                return;
            }

            // Only interfaces declared directly on the class or a superclass are returned. A class
            // implementing an interface that merely extends a registered one is not matched to it.
            Class[] interfaces = extractInterfaces(clazz);

            if (interfaces.length != 0) {
                for (Class entry : interfaces) {
                    // loop to find if entry is compatible with the existing ifaces
                    for (Class item : listOfInterfaces) {
                        try {
                            // exit in the finally block pairs every enter, including when break
                            // leaves the loop.
                            LocalContext.enter();
                            // if equals: add class to the value of the map
                            if (item.equals(entry)) {
                                if (map.containsKey(item)) {
                                    List<Class> tmpList = map.get(item);
                                    // The contains check keeps each class once per interface, even
                                    // across repeated scans or duplicate interface entries.
                                    if (!tmpList.contains(clazz)) {
                                        tmpList.add(clazz);
                                    }
                                } else {
                                    FastList<Class> tmpList = FastList.newInstance();
                                    tmpList.add(clazz);
                                    map.put(item, tmpList);
                                }
                                break; //avoid more loops
                            }
                        } finally {
                            LocalContext.exit();
                        }
                    }

                }
            }
        }
    }

    /**
     * Extract interfaces.
     * 
     * @param clazz
     *            The class.
     * 
     * @return An array with all interfaces found.
     */
    private final Class[] extractInterfaces(Class clazz) {
        Class current = clazz;
        // ret starts with the class's own interfaces and the first pass adds them again, so the
        // result can hold duplicates. addIfMatch absorbs them through its contains check.
        Class[] ret = clazz.getInterfaces();
        while (!current.equals(Object.class)) {
            Class[] currIFaces = current.getInterfaces();
            if (currIFaces.length != 0) {
                if (ret.length != 0) {
                    Class[] newArray = new Class[ret.length + currIFaces.length];
                    System.arraycopy(ret, 0, newArray, 0, ret.length);
                    System.arraycopy(currIFaces, 0, newArray, ret.length,
                            currIFaces.length);
                    ret = newArray;
                } else {
                    ret = currIFaces;
                }
            }
            current = current.getSuperclass();
            // The null check also ends the walk for types that have no superclass.
            if (current == null) {
                break;
            }
        }
        return ret;
    }

    /**
     * Dump all implementations.
     */
    public final void dumpAllImplementations() {
        // FastMap iterates in insertion order, so interfaces appear in the order their first
        // implementation was found.
        for (Map.Entry<Class, List<Class>> entry : map.entrySet()) {
            System.out.println("The interface " + entry.getKey()
                    + " is implemented by:");
            List<Class> list = entry.getValue();
            for (Class currClass : list) {
                System.out.println("\t" + currClass.getName());
            }
            System.out.println();
        }

    }

    /**
     * Main method.
     * 
     * @param args
     *            Arguments provided.
     */
    public static void main(String[] args) {
        // System.exit stops here when no path is given, so args[0] below always exists.
        if (args.length == 0) {
            System.out.println("dir path not specified!");
            System.exit(1);
        }
        System.out.println("Path to analyse: " + args[0]);
        IManager im = new IManager();
        im.loadDir(args[0]);
        System.out.println("\nAll implementations are:");
        im.dumpAllImplementations();

        System.out.println("------------------------------------------------");
        System.out
                .println("\nImplementations of IRecombinator.class with Annontation GUIConfiguration.class:");
        List<Class> test1 = im.getImplsWithAnnotation(IRecombinator.class,
                GUIConfiguration.class);
        for (Class clazz : (test1 != null) ? test1 : new Vector<Class>()) {
            System.out.println(clazz.getName());
        }

        System.out
                .println("\nImplementations of IRecombinator.class with Annontation "
                        + "GUIConfiguration.class, which are DoubleRepresentation.class compatible:");
        List<Class> test2 = im.getFilteredImplsWithAnnotation(
                IRecombinator.class, DoubleRepresentation.class,
                GUIConfiguration.class);
        for (Class clazz : (test2 != null) ? test2 : new Vector<Class>()) {
            System.out.println(clazz.getName());
        }

        System.out
                .println("\nImplementations of IRecombinator.class, which are BinaryRepresentation.class:");
        List<Class> test3 = im.getFilteredImpls(IRecombinator.class,
                BinaryRepresentation.class);
        for (Class clazz : (test3 != null) ? test3 : new Vector<Class>()) {
            System.out.println(clazz.getName());
        }
    }
}
