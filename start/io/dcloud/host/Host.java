// The host's part of the uni-app runtime (a host program that no registry serves), done as a short
// example under Robolectric: it registers the plug-ins of assets/dcloud_uniplugins.json on a page
// and runs calls as the app's JavaScript makes them, one a line, printing each return value and
// each callback. Lines:
//   <module> <method> [json args]            a module method marked @UniJSMethod or @JSMethod
//   <uts-plugin>.<Export> <method> [args]    a UTS class export: "new" builds it, else its static call
//   <uts-plugin> <function> [args]           a UTS function export
//   class:<java class> new|<static> [args]   a class the app's code holds (SDK parts no module calls yet)
//   <name> = <call line>                     keeps what the call returns under <name>
//   <name> <method> [args]                   a method of a kept object
//   on <fn>#<n> <call line>                  runs the call when callback <fn> fires the n-th time;
//                                            "$.field" in it takes that field of the callback's argument
//   wait <fn> <n> [ms]                       waits until callback <fn> has fired n times
//   sleep <ms> | radio available|unavailable|lost | start <activity class>
//   click <view id>[:<n>]                    the user taps a view shown (an id of the SDK's R, else android's, else a
//                                            row's text, the row taking the tap; the n-th, from 0) of the popup or dialog on top, else of the screen on top;
//                                            screens the app starts open as the system opens them; the tips
//                                            and dialogs it shows are printed
//   text <view id>[:<n>] | type <view id>[:<n>] <text>   shows a view's text (an image view's drawable; a
//                                            picture's size, pixels drawn and zoom); the user clears a field and types into it
//   camera <image file> | pick <file> [<file>...] | back
//                                            the user, in the app a screen started for a result (the last such
//                                            intent printed): takes a photo (the file is written where the capture
//                                            intent's EXTRA_OUTPUT points), picks files (back as media store Uris), or
//                                            goes back; the screen gets the result
//   web | link <url> | js <method> [args]    the web page of the popup, else the screen, on top: the URL its WebView
//                                            loaded; a link the page follows; a call of its JS bridge (window.android)
//   choose <accept type>                     the user taps the page's file input (files of that type)
//   locate <origin>                          the page asks for the location; the app's answer is printed
//   watch <script>                           the watches the BLE client stand-in finds (see stubs' Watch)
//   permissions grant|deny                   the user answers the last permission request (of a screen, else the page)
//   permissions revoke <p1,p2...>            the app doesn't hold these permissions (yet)
//   permissions overlay                      the user lets the app draw over other apps (Settings.canDrawOverlays)
//   set <class> <static field> <json value>  an SDK setting the app's options would give (e.g. HHConfig floatVideoWin)
//   leave | return | overlay [tap]           the user leaves the app (the screen on top stops), comes back to it; the
//                                            app's overlay window: shown or not, the user taps it. Services the app starts run
//                                            as the system runs them; a screen started again with
//                                            REORDER_TO_FRONT comes back to the front
//   bond <mac> none|bonding|bonded           the phone's pairing with a device changed (system broadcast)
//   doctor-server <users file>               runs the doctor SDK's server stand-in on loopback, SDK pointed at it
//   device-info-server                       runs the watch SDK's device-info (licence) server stand-in on loopback
//   translate-server                         runs the speech/translation services' stand-in on loopback, SDK pointed at it
//   <name> = new <class> [json args]         keeps a new object of an SDK class (a watch command handler, a setting)
//   route <mac> <name> <entry> <listener interfaces,...> fn:<fn>
//                                            a BLE client ("@client") connected to the watch, whose notified
//                                            frames go to <entry>(frame, listener) or <entry>(frame) of kept
//                                            object <name> (the last route); its listener is a "fn:<fn>" (below);
//                                            a trailing <header hex> gives it only the frames of that header byte
//                                            (such routes stand side by side until a route without one)
// A string "fn:<name>" in the arguments stands for a JavaScript function named <name>; where a Java
// listener interface is asked, each of its calls fires <name> with the method's name and arguments
// ("wait <name>.<method> n" waits for n calls of that method).
// "@<name>" is the object kept under <name> ("@page": the page).
// A hex string ("88 00 1F") where a byte[] is asked gives those bytes.
// A Context (or Activity) argument is the page; a BluetoothDevice argument is given by its MAC; a kept name, where
// no string is asked, is the object kept under it (also as an item of an array given for a List).
// A JSON object or array where a Java type is asked fills that type (its setters or fields).
package io.dcloud.host;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.app.Dialog;
import android.app.Service;
import android.view.WindowManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.content.pm.PackageManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.codec.ByteCodec;
import com.alibaba.fastjson.JSON;
import com.evmero.protocol.BaseContactCommand;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmero.server.DeviceInfoServer;
import com.inuker.bluetooth.library.Watch;
import com.galmenix.server.SdkServer;
import com.taobao.weex.annotation.JSMethod;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.uts.UTSCallback;
import io.dcloud.uts.UTSJSONObject;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays a script of text lines against a page activity. Each line is a call into a registered
 * uni-app module, a UTS plug-in, a class or a kept object, or it is a user or system action, and
 * every return value, callback, tip, dialog and screen change is printed. runLine handles keywords
 * itself, or resolves a call through call, the finders and convert. Callbacks come back through
 * JsFunction, UtsFunction and listener proxies into fire, which counts them and may run a queued
 * line. idle advances the main looper with real time, lets screens() open or close activities and
 * services, and waits on the Host's monitor, which fire notifies.
 */
public class Host {
    private final Activity page;
    /**
     * Controllers of the activities that screens() opened, in opening order; the last one is the
     * screen on top, and leave, return, click, web and permissions act on it.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Time of the last looper advance; idle moves the main looper forward by the real time passed
     * since then, so work the app posts with a delay runs about when it would.
     */
    private long clock = System.currentTimeMillis();
    /**
     * The toast already printed; ShadowToast keeps returning the latest toast, so this stops one
     * tip from being printed again on every pass.
     */
    private Toast shownToast;
    /**
     * Permission requests already answered; permissions() passes over a screen whose last request
     * is in here, so an answered request does not take the next answer.
     */
    private final List<Object> answered = new ArrayList<>();
    /**
     * The dialog already printed, for the same reason as shownToast; a new dialog, or the same one
     * shown again after another, is printed once.
     */
    private Dialog shownDialog;
    private final PrintStream out;
    /**
     * Registered modules by name; the LinkedHashMap keeps the config's order, which is also the
     * order in which onRequestPermissionsResult reaches them.
     */
    private final Map<String, UniModule> modules = new LinkedHashMap<>();
    /**
     * UTS plug-in name to the value of its "class" entry, used as a package: IndexKt and the
     * export classes are looked up under it.
     */
    private final Map<String, String> utsPlugins = new LinkedHashMap<>();
    /**
     * Objects named by "<name> =" lines, plus "page" from the start and "client" once a route
     * makes it; a first word that is a key here makes the line a method call on that object, not a
     * keyword.
     */
    private final Map<String, Object> kept = new HashMap<>();
    /**
     * How often each callback fired, by name, and for listener proxies also by "name.method";
     * waitFor and the handlers of "on" lines key on these counts.
     */
    private final Map<String, Integer> fired = new HashMap<>();
    /**
     * "fn#n" to the call line that fire runs when callback fn reaches its n-th call.
     */
    private final Map<String, String> handlers = new HashMap<>();
    /**
     * First byte of a notified frame (0 to 255) to the delivery for that header; route fills it or
     * clears it.
     */
    private final Map<Integer, java.util.function.Consumer<byte[]>> headerRoutes = new HashMap<>();
    /**
     * Raised before each "available", so every onAvailable gets a new Network (101, 102, ...),
     * while "lost" reports the last one given.
     */
    private int networkId = 100;
    /**
     * Null until a doctor-server line runs; then it is what server() returns.
     */
    private SdkServer server;
    /**
     * Services built so far, by class name; a second start of the same service reuses its
     * controller, so onCreate runs only once.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The last started intent with no component other than the system's permission request;
     * camera, pick or back answer it once and clear it.
     */
    private Intent asked;
    /**
     * The activity that gets the result for asked: the screen on top when asked was seen, else the
     * page.
     */
    private Activity askedBy;

    public Host(Activity page, PrintStream out) throws Exception {
        this.page = page;
        kept.put("page", page);
        this.out = out;
        Robolectric.setupContentProvider(com.android.providers.media.MediaProvider.class, android.provider.MediaStore.AUTHORITY);
        try (InputStream in = page.getAssets().open("dcloud_uniplugins.json")) {
            JSONObject config = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Object group : config.getJSONArray("nativePlugins")) {
                for (Object item : ((JSONObject) group).getJSONArray("plugins")) {
                    register((JSONObject) item);
                }
            }
        }
    }

    /**
     * Plug-ins of type uts are only recorded. Every other plug-in must be a UniModule with a
     * no-argument constructor, and it is given a UniSDKInstance built on the page. Any failure,
     * such as a class that is not found or is no UniModule, is printed and the module is left out;
     * later lines naming it then fail with "no module or plug-in named".
     */
    private void register(JSONObject plugin) {
        String name = plugin.getString("name");
        String className = plugin.getString("class");
        if ("uts".equals(plugin.getString("type"))) {
            utsPlugins.put(name, className);
            return;
        }
        try {
            UniModule module = (UniModule) Class.forName(className).getDeclaredConstructor().newInstance();
            module.mUniSDKInstance = new UniSDKInstance(page);
            modules.put(name, module);
        } catch (Throwable e) {
            print("module " + name + " not registered: " + e);
        }
    }

    /**
     * Null for a name that was never registered or whose registration failed.
     */
    public UniModule module(String name) {
        return modules.get(name);
    }

    public SdkServer server() {
        return server;
    }

    /**
     * Blank lines and lines starting with # are skipped. An error in one line is printed, with
     * reflection's wrapper peeled off, and the script goes on with the next line. The closing
     * idle(300) gives posted work and late callbacks time to print before run returns.
     */
    public void run(List<String> lines) {
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                runLine(line);
            } catch (Throwable e) {
                // Calls made through Method.invoke wrap the method's own exception, so the cause
                // is printed to show what the plug-in threw.
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                print("error in `" + line + "`: " + cause);
            }
        }
        idle(300);
    }

    /**
     * Splitting into at most three words keeps the arguments whole, spaces included: 'ble connect
     * ["AA", 1]' gives "ble", "connect" and the JSON array text.
     */
    private void runLine(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        // a name kept, or being kept, is an object's, not a line's word (e.g. a handler kept as "camera")
        switch (kept.containsKey(words[0]) || words.length > 1 && words[1].equals("=") ? "" : words[0]) {
            case "sleep":
                idle(Long.parseLong(words[1]));
                return;
            // "wait fn 3 500" leaves "3 500" in words[2], so the count is 3 and the limit is 500
            // ms; without a limit it waits up to 10000 ms.
            case "wait":
                String[] count = words[2].split("\\s+");
                waitFor(words[1], Integer.parseInt(count[0]), count.length > 1 ? Long.parseLong(count[1]) : 10000);
                return;
            // Only stored here; fire runs it when the callback reaches that count, so words[1] has
            // to be written as fn#n to match.
            case "on":
                handlers.put(words[1], words[2]);
                return;
            case "doctor-server":
                // The server reads its users from the given file; what start() returns is printed,
                // and the instance stays reachable through server().
                server = new SdkServer(Paths.get(words[1]), out);
                print("server " + server.start() + " with " + words[1]);
                return;
            case "radio":
                radio(words[1]);
                return;
            case "watch":
                Watch.load(words[1]);
                return;
            // Three forms: overlay sets the system's overlay permission, revoke withdraws the
            // listed permissions from the application, and grant or deny answer the last request.
            case "permissions":
                if (words[1].equals("overlay")) {
                    ShadowSettings.setCanDrawOverlays(true);
                    print("drawing over other apps allowed");
                    return;
                }
                if (words[1].equals("revoke")) {
                    shadowOf(page.getApplication()).denyPermissions(words[2].split(","));
                    return;
                }
                permissions(words[1].equals("grant"));
                return;
            case "bond":
                bond(words[1], words[2]);
                return;
            case "route":
                // Split in full because a route line has up to seven words, and a JSON split into
                // three would not separate them.
                route(line.split("\\s+"));
                return;
            case "translate-server":
                print("translate server " + new com.galmenix.server.SpeechServer(out).start());
                return;
            case "device-info-server":
                print("device-info server " + new DeviceInfoServer(out).start());
                return;
            case "click":
            case "text":
            case "type":
                click(words);
                return;
            case "camera":
            case "pick":
            case "back":
                // Split in full since pick takes any number of file paths.
                result(line.split("\\s+"));
                return;
            case "web":
            case "link":
            case "js":
            case "locate":
            case "choose":
                web(words);
                return;
            // For "set a.B flag true", words[2] "flag true" splits into the field name and its
            // JSON value. The field must be public (getField) and static (set on null), and the
            // value is converted to the field's type like an argument.
            case "set":
                String[] setting = words[2].split("\\s+", 2);
                Field field = Class.forName(words[1]).getField(setting[0]);
                field.set(null, convert(JSON.parse(setting[1]), field.getType()));
                return;
            // Acts on the last opened screen, which it pauses and stops, so a line like this needs
            // a screen opened by the app.
            case "leave":
                screens.get(screens.size() - 1).pause().stop();
                print("screen " + screen().getClass().getSimpleName() + " in the background");
                return;
            case "return":
                screens.get(screens.size() - 1).restart().resume();
                print("screen " + screen().getClass().getSimpleName() + " back in front");
                return;
            case "overlay":
                overlay(words.length > 1);
                return;
            // Built and set up apart from screens, so this activity is not the screen on top for
            // click, leave or web, and it is never closed by screens().
            case "start":
                Activity activity = Robolectric.buildActivity(Class.forName(words[1]).asSubclass(Activity.class)).setup().get();
                print("page " + words[1] + " started" + (activity.isFinishing() ? " and finished" : ""));
                return;
            default:
        }
        // For "<name> = new <class> [args]", the first public constructor with as many parameters
        // as the JSON array has items is used, whatever their types. Otherwise the right side is a
        // call line, and its result is kept, null included.
        if (words.length > 1 && words[1].equals("=")) {
            String[] call = words[2].split("\\s+", 3);
            if (call[0].equals("new")) {
                // With no JSON given, this means a constructor with no parameters.
                JSONArray args = JSON.parseArray(call.length > 2 ? call[2] : "[]");
                for (Constructor<?> c : Class.forName(call[1]).getConstructors()) {
                    if (c.getParameterCount() == args.size()) {
                        kept.put(words[0], c.newInstance(convertAll(c.getParameterTypes(), args)));
                        return;
                    }
                }
                throw new NoSuchMethodException(call[1] + " constructor with " + args.size() + " arguments");
            }
            kept.put(words[0], call(call[0], call[1], call.length > 2 ? call[2] : "[]"));
            return;
        }
        // A plain call; a void method or a null result prints nothing, and an int[] prints as its
        // elements.
        Object result = call(words[0], words[1], words.length > 2 ? words[2] : "[]");
        if (result != null) {
            print("return " + words[0] + "." + words[1] + " -> " + (result instanceof int[] ? Arrays.toString((int[]) result) : describe(result)));
        }
    }

    /** Makes one call as the runtime does and returns what it returns. */
    public Object call(String target, String method, String jsonArgs) throws Exception {
        // Targets are tried in this order: a kept object, a registered module, "class:", then a
        // UTS plug-in named by the part before the first dot. On a kept object, <method>ByJs with
        // as many parameters wins, then an overload whose types take the converted arguments, then
        // any method of that name and count. Module methods must carry @UniJSMethod or @JSMethod,
        // so a plain public method of a module cannot be called.
        JSONArray args = JSON.parseArray(jsonArgs);
        if (kept.containsKey(target)) {
            Object self = kept.get(target);
            Method m = find(self.getClass(), method + "ByJs", args.size(), false);
            if (m == null) m = findTaking(self.getClass(), method, args);
            return invoke(self, m != null ? m : find(self.getClass(), method, args.size(), false), args);
        }
        if (modules.containsKey(target)) {
            Object module = modules.get(target);
            return invoke(module, find(module.getClass(), method, args.size(), true), args);
        }
        if (target.startsWith("class:")) {
            Class<?> type = Class.forName(target.substring(6));
            return method.equals("new") ? construct(type, args) : invoke(null, findFor(type, method, args), args);
        }
        // "speech.Recorder" gives the plug-in "speech" and the export "Recorder"; a target with no
        // dot names a function export of the plug-in.
        String plugin = target.contains(".") ? target.substring(0, target.indexOf('.')) : target;
        String pkg = utsPlugins.get(plugin);
        if (pkg == null) {
            throw new IllegalArgumentException("no module or plug-in named " + plugin);
        }
        if (!target.contains(".")) {
            // Function exports are static methods of <package>.IndexKt named <function>ByJs; the
            // plain name is never tried here.
            Class<?> index = Class.forName(pkg + ".IndexKt");
            return invoke(null, find(index, method + "ByJs", args.size(), false), args);
        }
        String export = target.substring(target.indexOf('.') + 1);
        Class<?> type;
        // A class export is looked up as <Export>ByJs first, and only as <Export> when that class
        // does not exist.
        try {
            type = Class.forName(pkg + "." + export + "ByJs");
        } catch (ClassNotFoundException e) {
            type = Class.forName(pkg + "." + export);
        }
        if (method.equals("new")) {
            return construct(type, args);
        }
        // Static calls go to the instance in the public static Companion field, preferring the
        // ByJs variant of the method.
        Object companion = type.getField("Companion").get(null);
        Method m = find(companion.getClass(), method + "ByJs", args.size(), false);
        return invoke(companion, m != null ? m : find(companion.getClass(), method, args.size(), false), args);
    }

    /**
     * Only the parameter count picks the constructor; the arguments are then converted to that
     * constructor's parameter types, and a conversion that does not fit throws from here or from
     * newInstance.
     */
    private Object construct(Class<?> type, JSONArray args) throws Exception {
        for (Constructor<?> c : type.getConstructors()) {
            if (c.getParameterCount() == args.size()) {
                return c.newInstance(convertAll(c.getParameterTypes(), args));
            }
        }
        throw new NoSuchMethodException(type.getSimpleName() + " constructor with " + args.size() + " arguments");
    }

    /**
     * Returns the first public method, inherited ones included, with that name and count. When
     * exported is set, the method must also carry one of the two annotations, and find throws when
     * none fits; otherwise it returns null so the caller can fall back.
     */
    private Method find(Class<?> type, String name, int count, boolean exported) throws NoSuchMethodException {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == count
                    && (!exported || m.isAnnotationPresent(UniJSMethod.class) || m.isAnnotationPresent(JSMethod.class))) {
                return m;
            }
        }
        if (exported) {
            throw new NoSuchMethodException(type.getName() + " has no JS method " + name + " with " + count + " arguments");
        }
        return null;
    }

    /** Of overloads with as many parameters, the one whose object parameters have the fields the JSON objects name. */
    private Method findFor(Class<?> type, String name, JSONArray args) throws NoSuchMethodException {
        // A JSON object fits a parameter when each of its keys names a public field of that
        // parameter's type; arguments that are not objects are not checked. For example, {"id":1}
        // fits a type with a public field id. When no overload fits, find by name and count
        // decides, and a null from it makes invoke throw.
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) continue;
            boolean fits = true;
            for (int i = 0; i < args.size(); i++) {
                if (!(args.get(i) instanceof JSONObject)) continue;
                for (String key : ((JSONObject) args.get(i)).keySet()) {
                    try {
                        m.getParameterTypes()[i].getField(key);
                    } catch (NoSuchFieldException e) {
                        fits = false;
                    }
                }
            }
            if (fits) return m;
        }
        return find(type, name, args.size(), false);
    }

    /** Of overloads with as many parameters, the first whose parameter types take the arguments given. */
    private Method findTaking(Class<?> type, String name, JSONArray args) {
        // For each overload of that name and count, the arguments are converted and the overload
        // is kept when every value is null or an instance of its parameter type. An overload whose
        // conversion throws is skipped, and the result is null when none takes the arguments.
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) continue;
            try {
                Object[] values = convertAll(m.getParameterTypes(), args);
                boolean takes = true;
                for (int i = 0; i < values.length; i++) {
                    // Primitive parameters are compared as their wrappers: int becomes Integer, so
                    // a converted Integer counts as fitting an int.
                    Class<?> p = java.lang.invoke.MethodType.methodType(m.getParameterTypes()[i]).wrap().returnType();
                    takes &= values[i] == null || p.isInstance(values[i]);
                }
                if (takes) return m;
            } catch (Exception e) {
                // these arguments don't fill this overload's parameters
            }
        }
        return null;
    }

    /**
     * Arguments are converted to the chosen method's own parameter types. A void method gives
     * null, so runLine prints nothing for it; what the method throws arrives wrapped in
     * InvocationTargetException.
     */
    private Object invoke(Object self, Method m, JSONArray args) throws Exception {
        if (m == null) {
            throw new NoSuchMethodException("no such method");
        }
        Object result = m.invoke(self, convertAll(m.getParameterTypes(), args));
        return m.getReturnType() == void.class ? null : result;
    }

    /**
     * The parameter count drives the loop; every caller has already matched it to the number of
     * JSON items.
     */
    private Object[] convertAll(Class<?>[] types, JSONArray args) throws Exception {
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(args.get(i), types[i]);
        }
        return values;
    }

    /** Turns a JSON value into the parameter type, as the runtime fills JS values in. */
    private Object convert(Object value, Class<?> type) throws Exception {
        // The checks run in order and the first match wins: fn: strings, kept names, hex for
        // byte[], Context or Activity (any value, even null, gives the page), MAC for
        // BluetoothDevice, @name, enum names, then null, numbers and JSON. A UTSCallback parameter
        // gets a UtsFunction; any other interface except UniJSCallback gets a listener proxy;
        // UniJSCallback and anything else get a JsFunction.
        if (value instanceof String && ((String) value).startsWith("fn:")) {
            String name = ((String) value).substring(3);
            if (UTSCallback.class.isAssignableFrom(type)) {
                return new UtsFunction(name);
            }
            if (type.isInterface() && type != UniJSCallback.class) {
                return listener(name, type);
            }
            return new JsFunction(name);
        }
        // A bare string naming a kept object becomes that object unless the parameter takes the
        // string itself, so a String parameter still receives the name as text.
        if (value instanceof String && kept.containsKey(value) && !type.isInstance(value)) {
            return kept.get(value);
        }
        // "88 00 1F" loses its spaces and parses to the three bytes 0x88, 0x00 and 0x1F; an odd
        // number of digits or a character that is not hex throws.
        if (type == byte[].class && value instanceof String && !((String) value).startsWith("@")) {
            return java.util.HexFormat.of().parseHex(((String) value).replace(" ", ""));
        }
        if (type == Context.class || type == Activity.class) {
            return page;
        }
        // The value has to be a MAC string; the adapter gives the device for it.
        if (type == BluetoothDevice.class) {
            return BluetoothAdapter.getDefaultAdapter().getRemoteDevice((String) value);
        }
        // An @name that is not kept gives null.
        if (value instanceof String && ((String) value).startsWith("@")) {
            return kept.get(((String) value).substring(1));
        }
        // Matched by the constant's exact name; a name the enum lacks throws.
        if (type.isEnum() && value instanceof String) {
            return Enum.valueOf(type.asSubclass(Enum.class), (String) value);
        }
        if (value == null) {
            return null;
        }
        // Decimals from fastjson arrive as BigDecimal and are turned into double so the number
        // branches below can narrow them: 2.5 given for an int becomes 2.
        if (value instanceof BigDecimal) {
            value = ((BigDecimal) value).doubleValue();
        }
        if (type == String.class) {
            return String.valueOf(value);
        } else if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (type == boolean.class || type == Boolean.class) {
            // Passed through as it is; a value that is not a Boolean fails when the method is
            // invoked.
            return value;
        } else if (type == HashMap.class && value instanceof Map) {
            return new HashMap<>((Map<?, ?>) value);
        } else if (UTSJSONObject.class.isAssignableFrom(type)) {
            Object option = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> e : ((JSONObject) value).entrySet()) {
                String setter = "set" + Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1);
                for (Method m : type.getMethods()) {
                    if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                        m.invoke(option, convert(e.getValue(), m.getParameterTypes()[0]));
                    }
                }
            }
            return option;
        }
        // A JSON array for a List, Collection, Iterable or Object parameter becomes an ArrayList.
        // Items that name kept objects are replaced by those objects; the rest stay as parsed.
        if (value instanceof JSONArray && type.isAssignableFrom(ArrayList.class)) {
            List<Object> items = new ArrayList<>();
            for (Object item : (JSONArray) value) {
                items.add(item instanceof String && kept.containsKey(item) ? kept.get(item) : item);
            }
            return items;
        }
        // Any other JSON value that the parameter does not take is parsed by fastjson into that
        // type, filling its setters or fields.
        if (value instanceof com.alibaba.fastjson.JSON && !type.isInstance(value)) {
            return JSON.parseObject(value.toString(), type);
        }
        // Whatever is left passes as parsed; for example, a JSONObject given where a Map or Object
        // is asked.
        return value;
    }

    /**
     * Counts the call under its name and prints it, each argument described as JavaScript would
     * see it. Then it runs a line queued with "on" for that count, and finally wakes idle so that
     * waitFor sees the new count. The handler runs inside fire: on the thread that fired, under
     * the Host's monitor, and with its own callbacks nesting inside this one.
     */
    private synchronized void fire(String name, Object[] args, boolean keepAlive) {
        int n = fired.merge(name, 1, Integer::sum);
        List<Object> shown = new ArrayList<>();
        for (Object a : args) {
            shown.add(describe(a));
        }
        print("callback " + name + "#" + n + (keepAlive ? " (kept)" : "") + " " + JSON.toJSONString(shown));
        String handler = handlers.get(name + "#" + n);
        // A handler needs at least one argument to read from; for a callback fired with none, it
        // is skipped.
        if (handler != null && args.length > 0) {
            Object data = describe(args[0]);
            // Each quoted "$.field" is replaced by that field of the first argument's description,
            // written as JSON. With {code:0, mac:"AA"}, 'ble connect ["$.mac"]' becomes 'ble
            // connect ["AA"]'. When the argument does not describe as a Map, the line runs
            // unchanged.
            Matcher field = Pattern.compile("\"\\$\\.(\\w+)\"").matcher(handler);
            StringBuffer filled = new StringBuffer();
            while (field.find() && data instanceof Map) {
                field.appendReplacement(filled, Matcher.quoteReplacement(
                        JSON.toJSONString(((Map<?, ?>) data).get(field.group(1)))));
            }
            handler = field.appendTail(filled).toString();
            try {
                runLine(handler);
            } catch (Throwable e) {
                print("error in `" + handler + "`: " + e);
            }
        }
        notifyAll();
    }

    /**
     * Polls the count in 10 ms idle steps, so the main looper and screens keep running while
     * waiting. A timeout is printed and the script goes on; it is not an error. Since counts are
     * kept by name, "wait fn.onConnected 1" waits for one call of that listener method.
     */
    private void waitFor(String name, int count, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (fired.getOrDefault(name, 0) < count) {
            if (System.currentTimeMillis() > end) {
                print("timeout waiting for " + name + "#" + count);
                return;
            }
            idle(10);
        }
    }

    /** Opens the screens the app asked for, closes those that finished. */
    private void screens() {
        // the latest start comes first: open them in the order the app started them
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(page.getApplication()).getNextStartedActivity()) != null) started.add(0, next);
        // An intent with no component is meant for another app, such as a camera, a picker or a
        // settings screen. It is printed and, unless it is the system permission request,
        // remembered as the one the next camera, pick or back answers, with the result going to
        // the screen then on top.
        for (Intent intent : started) {
            if (intent.getComponent() == null) {
                print("intent " + intent.toUri(0));
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    asked = intent;
                    askedBy = screens.isEmpty() ? page : screen();
                }
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // An activity class already open and started with REORDER_TO_FRONT is moved to the
                // top and restarted, not built again. Any other start opens a new instance, even
                // of a class already open.
                ActivityController<? extends Activity> open = screens.stream().filter(c -> c.get().getClass() == type).findFirst().orElse(null);
                if (open != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                    screens.remove(open);
                    screens.add(open.restart().resume());
                    print("screen " + type.getSimpleName() + " back in front");
                    continue;
                }
                screens.add(Robolectric.buildActivity(type, intent).setup());
                print("screen " + type.getSimpleName() + " opened");
            } catch (ClassNotFoundException e) {
                print("no screen " + intent.getComponent().getClassName());
            }
        }
        services();
        // Only one tip can be noticed per pass, the latest; earlier toasts shown in the same pass
        // are not printed.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != shownToast) {
            shownToast = toast;
            print("tip " + ShadowToast.getTextOfLatestToast());
        }
        // Only a showing dialog that was not printed yet is reported, with the text of
        // android.R.id.message when it has that view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            TextView message = dialog.findViewById(android.R.id.message);
            print("dialog " + dialog.getClass().getSimpleName() + (message != null ? " " + message.getText() : ""));
        }
        // A finished screen is taken through pause, stop and destroy so its teardown code runs.
        // Iterating over a copy lets screens be removed while looping.
        for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
            if (c.get().isFinishing()) {
                screens.remove(c);
                c.pause().stop().destroy();
                print("screen " + c.get().getClass().getSimpleName() + " closed");
            }
        }
    }

    /** Runs the services the app started, ends those it stopped. */
    private void services() {
        // A service started again gets only another onStartCommand, with start id 1 each time. A
        // stop of a service that was never built is ignored.
        Intent intent;
        while ((intent = shadowOf(page.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            try {
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
                services.get(name).withIntent(intent).startCommand(0, 1);
                print("service " + name.substring(name.lastIndexOf('.') + 1) + " started");
            } catch (ClassNotFoundException e) {
                print("no service " + name);
            }
        }
        while ((intent = shadowOf(page.getApplication()).getNextStoppedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (services.containsKey(name)) {
                services.remove(name).destroy();
                print("service " + name.substring(name.lastIndexOf('.') + 1) + " stopped");
            }
        }
    }

    /** The app's window over other apps: whether it is shown, or the user taps it. */
    private void overlay(boolean tap) {
        // Only windows added through the WindowManager with TYPE_APPLICATION_OVERLAY count, and
        // only the first of them is used. A tap goes to the first clickable view without an id in
        // it, searching depth first, the window root included.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(page.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) continue;
            List<View> views = new ArrayList<>();
            find(window, v -> v.getId() == View.NO_ID, views);
            if (tap) views.stream().filter(View::isClickable).findFirst().ifPresent(View::performClick);
            print(tap ? "tapped the overlay window" : "overlay window shown");
            return;
        }
        print("no overlay window");
    }

    /** The screen on top of the ones the app opened, or null. */
    public Activity screen() {
        // Null when the app opened no screen; the page itself is never returned here.
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    /**
     * The view name is first looked up as an id of the top screen's package, then of android. When
     * neither has it, the name must equal a TextView's whole text. "click ok:1" takes the second
     * match. The search covers the showing latest popup, else the showing latest dialog, else the
     * top screen's window, so n follows layout order.
     */
    private void click(String[] words) {
        String arg = words[1];
        // without a screen of the app's own, a dialog on the page
        Activity top = screens.isEmpty() ? page : screens.get(screens.size() - 1).get();
        String id = arg.contains(":") ? arg.substring(0, arg.indexOf(':')) : arg;
        int n = arg.contains(":") ? Integer.parseInt(arg.substring(arg.indexOf(':') + 1)) : 0;
        int own = top.getResources().getIdentifier(id, "id", top.getPackageName());
        int res = own != 0 ? own : top.getResources().getIdentifier(id, "id", "android");
        PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The popup and the dialog are the application's latest ones, whichever screen made them;
        // a hidden one gives way to the next.
        View root = popup != null && popup.isShowing() ? popup.getContentView()
                : dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        List<View> found = new ArrayList<>();
        find(root, v -> res == 0 ? v instanceof TextView && id.contentEquals(((TextView) v).getText()) : v.getId() == res, found);
        if (found.size() <= n) {
            print("no view " + arg + " on " + top.getClass().getSimpleName());
            return;
        }
        View view = found.get(n);
        if (words[0].equals("text") && view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            // a picture (no resource): its size, how much of it was drawn over (pixels unlike its corner) and the view's zoom
            Bitmap picture = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            int drawn = 0;
            // Every pixel that differs from the one at (0,0) counts: a blank 100x100 picture with
            // a filled 10x10 square gives 100 pixels drawn.
            for (int x = 0; x < picture.getWidth(); x++) {
                for (int y = 0; y < picture.getHeight(); y++) if (picture.getPixel(x, y) != picture.getPixel(0, 0)) drawn++;
            }
            print("image " + arg + " " + picture.getWidth() + "x" + picture.getHeight() + ", " + drawn + " pixels drawn, "
                    + ((ImageView) view).getImageMatrix().toShortString());
        } else if (words[0].equals("text") && view instanceof ImageView) {
            // getCurrent picks the drawable a state list or level list shows now, so its resource
            // name is the one on screen.
            Drawable image = ((ImageView) view).getDrawable() == null ? null : ((ImageView) view).getDrawable().getCurrent();
            print("image " + arg + " " + (!view.isShown() ? "hidden" : image == null ? "none"
                    : top.getResources().getResourceEntryName(shadowOf(image).getCreatedFromResId())));
        } else if (words[0].equals("text")) {
            // Any other view is read as a TextView; it shows as hidden only when its own
            // visibility is not VISIBLE.
            print("text " + arg + " " + (view.getVisibility() == View.VISIBLE ? "\"" + ((TextView) view).getText() + "\"" : "hidden"));
        } else if (words[0].equals("type")) {
            // the field cleared, then key by key, as a keyboard types
            ((TextView) view).setText("");
            for (char c : (words.length > 2 ? words[2] : "").toCharArray()) ((TextView) view).append(String.valueOf(c));
            print("typed into " + arg);
        } else if (!view.isShown()) {
            print("view " + arg + " not shown");
        } else {
            // a tap on a row's text reaches the row when the text itself takes no taps
            while (res == 0 && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
            print("clicked " + arg);
        }
    }

    /**
     * Depth first, a parent before its children, so the n-th match follows the order of the
     * layout.
     */
    private static void find(View view, java.util.function.Predicate<View> match, List<View> found) {
        if (match.test(view)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), match, found);
        }
    }

    /** What the user does in the app a screen started for a result: takes a photo, picks files, or goes back. */
    private void result(String[] words) throws Exception {
        // Answers the intent remembered by screens() once: asked is cleared first, so a second
        // answer prints that no app waits. camera copies the file into the Uri named by the
        // request's EXTRA_OUTPUT, with no data intent. pick inserts each path into the media
        // store's external files table and returns the Uris it gives.
        if (asked == null) {
            print("no app waits for the user");
            return;
        }
        Intent request = asked, data = null;
        asked = null;
        String done = "back";
        if (words[0].equals("camera")) {
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
            try (java.io.OutputStream photo = page.getContentResolver().openOutputStream(output)) {
                java.nio.file.Files.copy(Paths.get(words[1]), photo);
            }
            done = "photo written to " + output;
        } else if (words[0].equals("pick")) {
            ClipData clip = null;
            List<Uri> picked = new ArrayList<>();
            for (int i = 1; i < words.length; i++) {
                ContentValues file = new ContentValues();
                // Each file is recorded by its absolute path, so the picked Uri leads back to that
                // file.
                file.put(MediaStore.MediaColumns.DATA, Paths.get(words[i]).toAbsolutePath().toString());
                Uri uri = page.getContentResolver().insert(MediaStore.Files.getContentUri("external"), file);
                picked.add(uri);
                if (clip == null) clip = ClipData.newRawUri(null, uri);
                else clip.addItem(new ClipData.Item(uri));
            }
            // a picker that lets the user pick several gives them as clip data, else the one picked
            data = new Intent();
            if (request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) data.setClipData(clip);
            else data.setData(clip.getItemAt(0).getUri());
            done = "picked " + picked;
        }
        print("result to " + askedBy.getClass().getSimpleName() + ": " + done);
        // back gives RESULT_CANCELED with no data, while camera and pick give RESULT_OK. The
        // result reaches askedBy under the request code it was started with.
        shadowOf(askedBy).receiveResult(request, words[0].equals("back") ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** The web page of the popup, else the screen, on top: what its WebView loaded, a link it follows, a call of its bridge. */
    private void web(String[] words) throws Exception {
        // The WebView is found by the id webView of the page's package, in the showing popup
        // first, then in the top screen; the page itself is not searched, so with no screen and no
        // popup there is no web page.
        Activity top = screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
        int id = page.getResources().getIdentifier("webView", "id", page.getPackageName());
        // the page of a popup on top (e.g. the web whiteboard) first
        PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
        WebView web = popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : null;
        if (web == null && top != null) web = top.findViewById(id);
        if (web == null) {
            print("no web page");
            return;
        }
        if (words[0].equals("web")) {
            print("web " + shadowOf(web).getLastLoadedUrl());
        } else if (words[0].equals("link")) {
            // Asks the WebViewClient, as the WebView would before following a link; true means the
            // app took the URL itself.
            boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, words[1]);
            print("link " + words[1] + (handled ? " handled by the app" : " loaded by the page"));
        } else if (words[0].equals("locate")) {
            // The app's answer for that origin comes back through the callback and is printed,
            // whether allowed or refused.
            shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(words[1],
                    (origin, allow, retain) -> print("location for " + origin + (allow ? " allowed" : " refused")));
        } else if (words[0].equals("choose")) {
            // the page's file input: the WebView asks the app for files of that type and hands the page what comes back
            android.webkit.WebChromeClient.FileChooserParams input = new android.webkit.WebChromeClient.FileChooserParams() {
                public int getMode() { return MODE_OPEN; }
                public String[] getAcceptTypes() { return new String[]{words[1]}; }
                public boolean isCaptureEnabled() { return false; }
                public CharSequence getTitle() { return null; }
                public String getFilenameHint() { return null; }
                public Intent createIntent() { return null; }
            };
            print("file input " + words[1]);
            // What the app hands back for the input, Uris or null, is printed when it calls the
            // callback.
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> print("page got " + Arrays.toString(files)), input);
        } else {
            // Otherwise, for "js <method> [args]", the object registered under "android" is
            // called. Its method is matched by name and argument count only, and invoke throws
            // when there is none.
            Object bridge = shadowOf(web).getJavascriptInterface("android");
            JSONArray args = JSON.parseArray(words.length > 2 ? words[2] : "[]");
            Method m = find(bridge.getClass(), words[1], args.size(), false);
            print("js " + words[1] + " -> " + describe(invoke(bridge, m, args)));
        }
    }

    /** Lets time pass while the page's main thread runs what was posted to it. */
    private void idle(long ms) {
        // Runs at least one slice: advance the looper, let screens() work, then wait up to 10 ms
        // on the Host, waking early when fire notifies. It stops once ms have passed, so idle(10)
        // gives about one pass. An interrupt ends it at once.
        long end = System.currentTimeMillis() + ms;
        do {
            // The main thread's clock follows real time, so what the app posts with a delay runs too.
            long now = System.currentTimeMillis();
            // The max(0, ...) keeps a backward step of the system clock from giving a negative
            // duration.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(0, now - clock)));
            clock = now;
            screens();
            synchronized (this) {
                try {
                    // At least 1 ms, because wait(0) would block until a notify that may never
                    // come.
                    wait(Math.max(1, Math.min(10, end - System.currentTimeMillis())));
                } catch (InterruptedException e) {
                    return;
                }
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Robolectric's ConnectivityManager stands for the radio: tells the requests what the network did. */
    private void radio(String event) {
        // Every registered NetworkCallback is told, iterating over a copy so that a callback may
        // unregister. "available" gives a new network, "lost" names the last one given, and any
        // other word means onUnavailable.
        ConnectivityManager cm = (ConnectivityManager) page.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(cm);
        for (ConnectivityManager.NetworkCallback cb : new ArrayList<>(shadow.getNetworkCallbacks())) {
            if (event.equals("available")) {
                cb.onAvailable(ShadowNetwork.newInstance(++networkId));
            } else if (event.equals("lost")) {
                cb.onLost(ShadowNetwork.newInstance(networkId));
            } else {
                cb.onUnavailable();
            }
        }
    }

    /** The user answers the page's last permission request; the runtime hands the answer to the modules. */
    private void permissions(boolean grant) {
        // A screen on top that asked answers first; else the page, whose answer goes to the modules.
        Activity asker = page;
        // The last screen in opening order with a request not yet answered answers it; with none,
        // the page answers its own last request.
        for (ActivityController<? extends Activity> c : screens) {
            ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
            if (asked != null && !answered.contains(asked)) asker = c.get();
        }
        ShadowActivity.PermissionsRequest request = shadowOf(asker).getLastRequestedPermission();
        answered.add(request);
        if (request == null) {
            print("no permission request");
            return;
        }
        // Every permission of the request gets the same answer. A grant also makes the application
        // hold them, so later checks pass, while a refusal leaves what it holds unchanged.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(page.getApplication()).grantPermissions(request.requestedPermissions);
        }
        print("permissions " + (grant ? "granted" : "refused") + " to " + asker.getClass().getSimpleName());
        // the system's permission screen returns its answer as the result of the activity the request started
        shadowOf(asker).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // A screen gets its answer only through the result dispatched above; the modules hear only
        // the page's answers.
        if (asker != page) {
            return;
        }
        for (UniModule module : modules.values()) {
            module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** A listener of these interfaces whose every call fires callback <name> with the method's name and arguments ("wait <name>.<method>" counts one method). */
    private Object listener(String name, Class<?>... types) {
        // One proxy implements all the given interfaces. equals and hashCode work by identity and
        // toString gives the name, so the proxy can sit in collections and maps. Every other call
        // reports through fire under the same name, with the method's name first and its arguments
        // after it.
        return Proxy.newProxyInstance(types[0].getClassLoader(), types, (self, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? self == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(self) : name;
            }
            List<Object> shown = new ArrayList<>(Arrays.asList(m.getName()));
            shown.addAll(a == null ? List.of() : Arrays.asList(a));
            // The per-method count is raised before fire notifies, so a waitFor on name.method
            // sees it on waking.
            synchronized (this) {
                fired.merge(name + "." + m.getName(), 1, Integer::sum);
                fire(name, shown.toArray(), false);
            }
            return null;
        });
    }

    /** Connects "@client" to the watch and hands each frame it notifies to a kept handler's reply entry. */
    private void route(String[] words) throws Exception {
        // In "route <mac> handler onReply a.Listener,b.Other fn:got 88", words[2] names the kept
        // handler, words[3] the entry, words[4] the interfaces and words[5] the callback, and 88
        // is the header byte in hex. The entry chosen is the last public method of that name whose
        // first parameter is byte[] and that takes either the frame alone or the frame and this
        // proxy.
        Object handler = kept.get(words[2]);
        List<Class<?>> types = new ArrayList<>();
        for (String type : words[4].split(",")) {
            types.add(Class.forName(type));
        }
        Object listener = listener(words[5].substring(3), types.toArray(new Class<?>[0]));
        Method entry = null;
        for (Method m : handler.getClass().getMethods()) {
            if (m.getName().equals(words[3]) && m.getParameterTypes()[0] == byte[].class
                    && (m.getParameterCount() == 1 || m.getParameterCount() == 2 && m.getParameterTypes()[1].isInstance(listener))) {
                entry = m;
            }
        }
        Method reply = entry;
        java.util.function.Consumer<byte[]> deliver = value -> {
            try {
                if (reply.getParameterCount() == 1) {
                    reply.invoke(handler, (Object) value);
                } else {
                    reply.invoke(handler, value, listener);
                }
            } catch (Exception e) {
                print("error in the reply to " + words[2] + ": " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
        };
        // With a header byte, this delivery joins the earlier header routes. Without one, all
        // header routes are dropped, and this delivery becomes the default for every frame.
        if (words.length > 6) {
            headerRoutes.put(Integer.parseInt(words[6], 16), deliver);
        } else {
            headerRoutes.clear();
        }
        // One client is shared by all routes; it is made on first use and kept as "client". Each
        // route connects again and adds a subscription to the command service's notify
        // characteristic.
        BluetoothClient client = (BluetoothClient) kept.computeIfAbsent("client", k -> new BluetoothClient(page));
        client.connect(words[1], (code, profile) -> { });
        client.notify(words[1], BaseContactCommand.SERVICE_UUID, BaseContactCommand.NOTIFY_UUID, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                // The frame's first byte, read as 0 to 255 (0x88 becomes 136), picks the route. An
                // empty frame uses -1, which matches no route, so it goes to the default: nothing
                // for a route with a header, else this route's delivery.
                headerRoutes.getOrDefault(value.length == 0 ? -1 : value[0] & 0xFF, words.length > 6 ? v -> { } : deliver).accept(value);
            }

            @Override
            public void onResponse(int code) {
            }
        });
        // A short idle lets the connection and subscription work posted to the main looper run
        // before the next line.
        idle(10);
    }

    /** The phone's pairing with a device changed, as the system broadcasts it. */
    private void bond(String mac, String state) {
        // Any word but bonded or bonding counts as none. The device's bond state is set before the
        // broadcast, so receivers that call getBondState see the new state.
        int bondState = state.equals("bonded") ? BluetoothDevice.BOND_BONDED
                : state.equals("bonding") ? BluetoothDevice.BOND_BONDING : BluetoothDevice.BOND_NONE;
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setBondState(bondState);
        page.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, bondState));
    }

    /** What JavaScript sees of a value: plain values as they are, objects as their fields. */
    static Object describe(Object value) {
        // Works recursively. Collections and object arrays become lists of described items, and
        // byte[] becomes spaced hex. Other JDK, Android, array and enum values become their
        // string. Any other object becomes a sorted map of its public no-argument getters (getFoo
        // as foo) and public instance fields, walking up the superclasses until a java. class; the
        // subclass's value wins on a name clash.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Map || value instanceof int[]) {
            return value;
        }
        if (value instanceof Collection) {
            List<Object> shown = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                shown.add(describe(item));
            }
            return shown;
        }
        if (value instanceof byte[]) {
            return app.codec.ByteCodec.bytesToSpacedHex((byte[]) value).trim();
        }
        if (value instanceof Object[]) {
            List<Object> shown = new ArrayList<>();
            for (Object item : (Object[]) value) {
                shown.add(describe(item));
            }
            return shown;
        }
        Class<?> type = value.getClass();
        if (type.getName().startsWith("java.") || type.getName().startsWith("android.") || type.isArray() || value instanceof Enum) {
            return type == byte[].class ? ByteCodec.bytesToHex((byte[]) value) : String.valueOf(value);
        }
        Map<String, Object> fields = new TreeMap<>();
        for (Class<?> c = type; c != null && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                String n = m.getName();
                if (Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 0
                        && n.length() > 3 && n.startsWith("get") && !n.equals("getFnJS")) {
                    try {
                        fields.putIfAbsent(Character.toLowerCase(n.charAt(3)) + n.substring(4), describe(m.invoke(value)));
                    } catch (Exception ignored) {
                        // a getter that throws is left out, as an unset field
                    }
                }
            }
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers())) {
                    try {
                        fields.putIfAbsent(f.getName(), describe(f.get(value)));
                    } catch (IllegalAccessException ignored) {
                        // not readable: left out
                    }
                }
            }
        }
        return fields;
    }

    /**
     * Synchronized so lines printed from callback threads and lines from the script never
     * interleave mid-line.
     */
    private synchronized void print(String line) {
        out.println(line);
    }

    /** A JavaScript function as a module method receives it. */
    private class JsFunction implements UniJSCallback {
        /**
         * Both calls fire the same name and can happen any number of times; invokeAndKeepAlive
         * differs only by "(kept)" in the printed line.
         */
        private final String name;

        JsFunction(String name) {
            this.name = name;
        }

        @Override
        public void invoke(Object data) {
            fire(name, new Object[]{data}, false);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            fire(name, new Object[]{data}, true);
        }
    }

    /** A JavaScript function as a UTS plug-in receives it. */
    private class UtsFunction extends UTSCallback {
        private final String name;

        UtsFunction(String name) {
            this.name = name;
        }

        /**
         * Every argument of the call is passed to fire and printed, and the plug-in gets null
         * back.
         */
        @Override
        public Object invoke(Object... args) {
            fire(name, args, false);
            return null;
        }
    }
}
