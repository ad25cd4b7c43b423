package standin.phone;

import com.elvirio.threeR.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start (host stand-in): launches SplashActivity in Robolectric as a phone with Play
 * services against the stand-in server, then takes a person's actions from standard input, one a
 * line: tap <id name or visible text>, type <id name> <text>, back, screen, shot <file.png>, quit.
 */
public class Phone {

    public static void main(String[] args) {
        RunNotifier notifier = new RunNotifier();
        notifier.addListener(new RunListener() {
            @Override
            public void testFailure(Failure failure) {
                failure.getException().printStackTrace();
            }
        });
        Request.aClass(Session.class).getRunner().run(notifier);
        System.exit(0);
    }

    @RunWith(DeviceTestRunner.class)
    public static class Session {

        @Test
        public void run() throws Exception {
            Device device = new Device();
            System.out.println("stand-in server: " + Device.server().baseUrl());
            device.launch(SplashActivity.class);
            System.out.print(device.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                String[] words = line.trim().split(" ", 2);
                String rest = words.length > 1 ? words[1].trim() : "";
                try {
                    switch (words[0]) {
                        case "tap":
                            device.tap(rest);
                            break;
                        case "type":
                            String[] target = rest.split(" ", 2);
                            device.type(target[0], target.length > 1 ? target[1] : "");
                            break;
                        case "back":
                            device.back();
                            break;
                        case "screen":
                            System.out.print(device.screen());
                            break;
                        case "shot":
                            device.shot(rest);
                            System.out.println("saved " + rest);
                            break;
                        case "quit":
                            return;
                        case "":
                            break;
                        default:
                            System.out.println("unknown action: " + words[0]);
                    }
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
            }
        }
    }
}
