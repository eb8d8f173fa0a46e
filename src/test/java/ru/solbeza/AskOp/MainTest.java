/*
 * Runs the plug-in end to end: each test hands its lines to Server.main as standard input and
 * captures everything it prints. Expected lines are rebuilt from the bundled config.yml by say,
 * and assertSays only checks that one appears somewhere in the transcript. The config file on disk
 * and the swapped System.in and System.out are shared between tests, so removeConfig runs before
 * each one and run puts the real output stream back.
 */
package ru.solbeza.AskOp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

/** Starts the plug-in on the stand-in server from the class path and types lines at it. */
public class MainTest {
    private static final File CONFIG = new File("plugins/AskOp/config.yml");

    @Before
    public void removeConfig() {
        // The result is ignored, so an absent file is fine; without this, a config edited by
        // configIsWrittenOnlyWhenMissing would be kept by saveDefaultConfig and change what other
        // tests print.
        CONFIG.delete();
    }

    /**
     * With no lines the input is empty, so the server enables the plug-in, reads nothing and
     * disables it.
     */
    private static String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // No trailing newline or stop line is needed: readLine still returns an unterminated last
        // line, and end of input also ends the server's loop.
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes("UTF-8")));
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            Server.main(new String[0]);
        } finally {
            // In finally, so a failure inside the server still leaves JUnit printing to the real
            // console.
            System.setOut(stdout);
        }
        return out.toString("UTF-8");
    }

    /** The receiver's line for a bundled config.yml key, its placeholders filled in order. */
    private static String say(String receiver, String key, String... values) {
        Map<String, Map<String, String>> config = new Yaml().load(MainTest.class.getResourceAsStream("/config.yml"));
        String text = config.get(key.split("\\.")[0]).get(key.split("\\.")[1]);
        for (String value : values) {
            // Each value fills the first remaining brace-wrapped upper-case placeholder, so
            // "REPLY.GotAnswer" with "Steve", "Mod" puts Steve in its first placeholder and Mod in
            // its second; a key is split into section and entry, as QUESTION and Who.
            text = text.replaceFirst("\\{[A-Z]+\\}", value);
        }
        return "[" + receiver + "] " + ChatColor.translateAlternateColorCodes('&', text);
    }

    private static void assertSays(String out, String receiver, String key, String... values) {
        // The transcript is the failure message; contains ignores order and any other lines.
        assertTrue(out, out.contains(say(receiver, key, values)));
    }

    @Test
    public void configIsWrittenOnlyWhenMissing() throws Exception {
        String out = run();
        assertTrue(out, out.contains("is enabled!") && out.contains("AskOp is disabled!"));
        String bundled = new String(Files.readAllBytes(new File("classes/config.yml").toPath()), "UTF-8");
        assertEquals(bundled, new String(Files.readAllBytes(CONFIG.toPath()), "UTF-8"));
        // The second run finds the file present, so it is read as edited rather than overwritten,
        // and Steve's success line carries the new word.
        Files.write(CONFIG.toPath(), bundled.replace("Your question was sent", "Edited").getBytes("UTF-8"));
        out = run("join Steve askOp.ask", "Steve /ask hi");
        assertTrue(out, out.contains("[Steve] \u00a7aEdited to the staff."));
    }

    @Test
    public void askReachesStaff() throws Exception {
        // Mod holds askOp.reply and Admin is op, which holds every permission, so both count as
        // staff; Steve's second ask comes while the first is unanswered, and he is expected to get
        // WaitAnswer.
        String out = run("join Steve askOp.ask", "join Mod askOp.reply", "join Admin op", "Steve /ask how to fly", "Steve /ask again");
        for (String staff : new String[] {"Mod", "Admin"}) {
            assertSays(out, staff, "QUESTION.Who", "Steve");
            assertSays(out, staff, "QUESTION.What", "how to fly");
            assertSays(out, staff, "QUESTION.How", "Steve");
        }
        assertSays(out, "Steve", "ASK.SuccessAsk");
        assertSays(out, "Steve", "ASK.WaitAnswer");
    }

    @Test
    public void replyAnswersAndClosesQuestion() throws Exception {
        // The closing "Steve /ask more" reaching Mod shows the reply closed the first question;
        // Admin, as op, also hears of the answer.
        String out = run("join Steve askOp.ask", "join Mod askOp.reply", "join Admin op", "Steve /ask how to fly", "Mod /reply Steve use wings", "Steve /ask more");
        assertSays(out, "Steve", "QUESTION.Get", "use wings");
        assertSays(out, "Mod", "REPLY.SuccessReply", "Steve");
        assertSays(out, "Mod", "REPLY.GotAnswer", "Steve", "Mod");
        assertSays(out, "Admin", "REPLY.GotAnswer", "Steve", "Mod");
        assertSays(out, "Mod", "QUESTION.What", "more");
    }

    @Test
    public void gotWithdrawsQuestion() throws Exception {
        String out = run("join Steve askOp.ask askOp.got", "join Mod askOp.reply", "Steve /ask how to fly", "Steve /got found it", "Steve /ask more");
        assertSays(out, "Steve", "GOT.SuccessRemove");
        assertSays(out, "Mod", "GOT.RemoveAsk", "Steve", "found it");
        assertSays(out, "Mod", "QUESTION.What", "more");
    }

    @Test
    public void askRefusals() throws Exception {
        // Steve gives no text, Bob has no permissions, Mod and op Admin may ask but count as
        // staff, and the nameless last line runs as the console.
        String out = run("join Steve askOp.ask", "join Bob", "join Mod askOp.ask askOp.reply", "join Admin op",
                "Steve /ask", "Bob /ask hi", "Mod /ask hi", "Admin /ask hi", "/ask hi");
        assertSays(out, "Steve", "ASK.WrongSyntax");
        assertSays(out, "Bob", "ASK.NoPermissions");
        assertSays(out, "Mod", "ASK.OnlyUsers");
        assertSays(out, "Admin", "ASK.OnlyUsers");
        assertSays(out, "Console", "ASK.NoConsole");
    }

    @Test
    public void replyRefusals() throws Exception {
        // "steve" matches no one because Bukkit.getPlayer here compares names exactly; Steve
        // himself lacks askOp.reply.
        String out = run("join Steve askOp.ask", "join Mod askOp.reply", "Steve /ask how to fly",
                "Mod /reply Steve", "Mod /reply steve hi", "Steve /reply Steve hi", "/reply Steve hi");
        assertSays(out, "Mod", "REPLY.WrongSyntax");
        assertSays(out, "Mod", "REPLY.IncorrectUser");
        assertSays(out, "Steve", "REPLY.NoPermissions");
        assertSays(out, "Console", "REPLY.NoConsole");
    }

    @Test
    public void gotRefusals() throws Exception {
        // Steve has nothing open, Bob may not ask at all, Ann lacks askOp.got and Mod counts as
        // staff through askOp.reply.
        String out = run("join Steve askOp.ask askOp.got", "join Bob askOp.got", "join Ann askOp.ask", "join Mod askOp.ask askOp.got askOp.reply",
                "Steve /got", "Steve /got hi", "Bob /got hi", "Ann /got hi", "Mod /got hi", "/got hi");
        assertSays(out, "Steve", "GOT.WrongSyntax");
        assertSays(out, "Steve", "GOT.NoQuestions");
        assertSays(out, "Bob", "GOT.CouldntAsk");
        assertSays(out, "Ann", "GOT.NoPermissions");
        assertSays(out, "Mod", "GOT.OnlyUsers");
        assertSays(out, "Console", "GOT.NoConsole");
    }

    @Test
    public void staffHearOfLeavingOnlyWithOpenQuestion() throws Exception {
        // Alex never asks, so only Steve's leaving should reach staff; his new ask after rejoining
        // reaching Mod shows the open question was dropped when he left.
        String out = run("join Steve askOp.ask", "join Alex askOp.ask", "join Mod askOp.reply", "join Admin op",
                "Steve /ask how to fly", "quit Alex", "quit Steve", "join Steve askOp.ask", "Steve /ask more");
        assertSays(out, "Mod", "REPLY.PlayerLeft", "Steve");
        assertSays(out, "Admin", "REPLY.PlayerLeft", "Steve");
        assertFalse(out, out.contains(say("Mod", "REPLY.PlayerLeft", "Alex")));
        assertSays(out, "Mod", "QUESTION.What", "more");
    }
}
