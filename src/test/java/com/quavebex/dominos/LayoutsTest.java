/*
 * Inflates every layout resource file, each in its own fresh activity, and keeps the views by
 * layout name. It then finds each generated ButterKnife _ViewBinding class and reads the Java
 * source of the class it binds. It tries that binding against each layout the source references
 * through R.layout, stopping at the first that succeeds. Inflation errors and bindings that no
 * layout satisfies are collected, and one assertion at the end reports them all together.
 */
package com.quavebex.dominos;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Every layout inflates with the app theme, and every ButterKnife binding finds its views (it
     * throws on a missing or mistyped id) in one of the layouts that its class's source file names.
     */
    @Test
    public void everyLayoutInflatesAndEveryBindingFindsItsViewsInALayoutOfItsClass() throws Exception {
        List<String> failures = new ArrayList<>();
        Map<String, View> layouts = new HashMap<>();
        // The path is relative, so the test must run with the module directory as its working
        // directory. The file name without .xml is the R.layout field name looked up below.
        for (File file : new File("src/main/res/layout").listFiles()) {
            String name = file.getName().replace(".xml", "");
            try { // each in its own activity, as two layouts hold a map fragment with the same id
                AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
                int layout = R.layout.class.getField(name).getInt(null);
                layouts.put(name, activity.getLayoutInflater().inflate(layout, new FrameLayout(activity)));
            } catch (Exception e) {
                failures.add(name + ": " + e);
            }
        }
        // Unsafe.allocateInstance creates the bound class without running any constructor, so
        // activities, fragments and view holders can serve as targets without their usual setup.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        // The lookbehind rejects a match preceded by a dot or a word character, so
        // android.R.layout references are skipped and only the app's own layouts count.
        Pattern layoutReference = Pattern.compile("(?<![.\\w])R\\.layout\\.(\\w+)");
        Path sources = Paths.get("src/main/java");
        for (Path path : Files.walk(sources).filter(p -> p.toString().endsWith("_ViewBinding.java")).collect(Collectors.toList())) {
            String name = sources.relativize(path).toString().replace(".java", "").replace(File.separatorChar, '.');
            Constructor<?> binding = null;
            for (Constructor<?> constructor : Class.forName(name).getConstructors())
                if (constructor.getParameterTypes().length == 2)
                    binding = constructor;
            Class<?> type = binding.getParameterTypes()[0];
            if (Modifier.isAbstract(type.getModifiers()))
                continue; // the map base class: bound through its subclass's binding
            Object target = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
            // Dropping an optional $Inner part together with the suffix maps a nested class's
            // binding to its outer source file, e.g. DealsAdapter$ViewHolder_ViewBinding.java to
            // DealsAdapter.java.
            String source = new String(Files.readAllBytes(Paths.get(path.toString().replaceAll("(\\$\\w+)?_ViewBinding", ""))), StandardCharsets.UTF_8);
            List<String> errors = new ArrayList<>();
            boolean bound = false;
            for (Matcher m = layoutReference.matcher(source); !bound && m.find(); ) {
                try {
                    binding.newInstance(target, layouts.get(m.group(1)));
                    bound = true;
                } catch (Exception e) {
                    // newInstance wraps the binding's own exception, so the cause carries the
                    // message about the missing or mistyped view.
                    errors.add(m.group(1) + ": " + (e.getCause() != null ? e.getCause() : e));
                }
            }
            if (!bound)
                failures.add(name + " " + errors);
        }
        assertEquals(new ArrayList<String>(), failures);
    }
}
