/*
 * Runs the Messenger plug-in end to end through the stub server. start feeds command lines on
 * standard input, calls Server.main with three players and returns everything printed up to the
 * "Disabled!" line. Alice and Bob may send and receive, while Carol has only the staff permission,
 * so she sees a copy of each private message. Each test starts with no config or log file, so the
 * first start writes the default config; edit then rewrites config.yml before a later start.
 */
package me.WeldeRix.Messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class MessengerTest {
	static final File configfile = new File("plugins/Messenger/config.yml");
	static final File logfile = new File("plugins/Messenger/log.txt");
	static final String enabled = "[Messenger] [1.0.0]: Enabled!\n";

	/**
	 * Deleting both files first means the config is recreated from defaults and the log holds only
	 * this test's messages.
	 */
	@Before
	public void clean() {
		configfile.delete();
		logfile.delete();
	}

	/**
	 * Output is captured in UTF-8 with autoflush, so the section sign that the colour codes turn
	 * into survives decoding; System.out is restored even if the server throws.
	 */
	static String start(String lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(lines.getBytes("UTF-8")));
		System.setOut(new PrintStream(output, true, "UTF-8"));
		try {
			Server.main(new String[] {"Alice:messenger.send,messenger.receive", "Bob:messenger.send,messenger.receive", "Carol:messenger.staff"});
		} finally {
			System.setOut(out);
		}
		return output.toString("UTF-8");
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	static void edit(String from, String to) throws Exception {
		// This is a plain text substitution over the whole file, so a from string that does not
		// occur leaves the config unchanged.
		Files.write(configfile.toPath(), read(configfile).replace(from, to).getBytes("UTF-8"));
	}

	@Test
	public void enable() throws Exception {
		assertEquals(enabled + "[Messenger] [1.0.0]: Disabled!\n", start(""));
		String config = read(configfile);
		assertTrue(config.startsWith("# Messenger config\n# If Log-Messages"));
		for (String line : new String[] {"Sender-Message: '&a[%sender%]", "Receiver-Message: '&a", "Staff-Message: '&8", "Log-Message: '[%time%]", "Log-Messages: true"}) {
			assertTrue(line, config.contains("\n" + line));
		}
		// Replacing "&a[%sender%] ->" with "&eTo" turns the sender template into "&eTo
		// [%receiver%]: %message%", which the next two checks expect, with & shown as §.
		edit("&a[%sender%] ->", "&eTo");
		assertTrue(start("Alice /msg Bob hi\n").contains("[Alice] §eTo [Bob]: hi \n"));
		assertTrue(read(configfile).contains("\nSender-Message: '&eTo [%receiver%]: %message%'\n"));
	}

	@Test
	public void msg() throws Exception {
		assertEquals(enabled + "[Alice] §a[Alice] -> [Bob]: hello there \n[Bob] §a[Alice] -> [Bob]: hello there \n"
				+ "[Carol] §8[Alice] -> [Bob]: hello there \n[Messenger] [1.0.0]: Disabled!\n", start("Alice /msg Bob hello there\n"));
		// The log line is a bracketed 19-character timestamp of digits, dashes, colons and spaces,
		// followed by the message.
		assertTrue(read(logfile).matches("\\[[-\\d: ]{19}\\]: \\[Alice\\] -> \\[Bob\\]: hello there \n"));
	}

	@Test
	public void reply() throws Exception {
		String reply = "[Alice] -> [Bob]: it costs $5 \n", back = "[Bob] -> [Alice]: ok \n";
		// Alice's /reply goes to Bob, her last partner, and Bob's /reply goes back to Alice; the
		// "$5" text must come out unchanged.
		assertTrue(start("Alice /msg Bob hi\nAlice /reply it costs $5\nBob /reply ok\n").endsWith("[Alice] §a" + reply + "[Bob] §a" + reply
				+ "[Carol] §8" + reply + "[Bob] §a" + back + "[Alice] §a" + back + "[Carol] §8" + back + "[Messenger] [1.0.0]: Disabled!\n"));
		assertTrue(read(logfile).contains("]: " + reply + "["));
	}

	@Test
	public void refusals() throws Exception {
		start("");
		// With logging off, the valid message at the end must leave no log file.
		edit("Log-Messages: true", "Log-Messages: false");
		// The lines are, in order: /msg with no name, /reply with no earlier partner, an offline
		// player, Carol lacking send permission, Carol lacking receive permission, and then one
		// valid message.
		String output = start("Alice /msg\nAlice /reply hi\nAlice /msg Dave hi\nCarol /msg Bob hi\nAlice /msg Carol hi\nAlice /msg Bob hi\n");
		assertTrue(output.startsWith(enabled + "[Alice] §cPlayer is not online!\n[Alice] §cPlayer is not online!\n[Carol] §cYou don't have permissions to do that!\n"
				+ "[Alice] §cCarol don't have permissions to receive messages.\n[Alice] §a"));
		assertFalse(logfile.exists());
	}
}
