/*
 * Runs the plug-in against the stub server: before each test a new server enables it from the test
 * classpath into a temporary plugins folder, and one player joins. hold sets the hand and
 * experience, click and dispatchCommand send input through the plug-in, and assertions read back
 * the hand item, its charge level, total experience, messages and event results. EvraNor_2's
 * fields are read statically, not from a plug-in instance.
 */
package EvraNor;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event.Result;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EvraNorTest {
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	Server server;
	Player player;

	@Before
	public void enable() throws Exception {
		server = new Server();
		server.getPluginManager().loadPlugin(getClass().getClassLoader(), plugins.getRoot());
		player = new Player(server);
	}

	void enableWith(String config) throws Exception {
		Files.writeString(new File(plugins.getRoot(), "EvraNor/config.yml").toPath(), config);
		enable();
	}

	//levels above 0 charge the held eye of ender
	void hold(int typeId, int amount, int xp, int levels) {
		player.setItemInHand(new ItemStack(typeId, amount));
		if (levels > 0)
			EvraNor_2.setPearlLevel(player.getItemInHand(), levels);
		player.giveExp(xp);
	}

	PlayerInteractEvent click(Action action, Material block) {
		// Slot 0 goes in as it is, null for an empty hand, unlike getItemInHand's type 0 item; a
		// null block is a click in air.
		PlayerInteractEvent event = new PlayerInteractEvent(player, action, player.getInventory().getContents()[0], block == null ? null : new Block(block));
		server.getPluginManager().callEvent(event);
		return event;
	}

	@Test
	public void enablingWritesReplacesOrKeepsTheConfig() throws Exception {
		assertTrue(new File(plugins.getRoot(), "EvraNor/config.yml").exists());
		// With configversion 6 the written maxlevel of 5 gives way to 30; with 7 it is kept, and
		// itemid, absent from the file, still reads 368.
		enableWith("configversion: 6\nmaxlevel: 5");
		assertEquals(30, EvraNor_2.maxlevel);
		enableWith("configversion: 7\nmaxlevel: 5");
		assertEquals(5, EvraNor_2.maxlevel);
		assertEquals(368, EvraNor_2.itemid);
	}

	@Test
	public void leftClickChargesAPlainPearlUpToMaxlevel() {
		hold(368, 1, EvraNor_2.levelToXP(35), 0);
		click(Action.LEFT_CLICK_AIR, null);
		assertEquals(381, player.getItemInHand().getTypeId());
		assertEquals(30, EvraNor_2.getPearlLevel(player.getItemInHand()));
		// By Player's per-level costs, 1395 points reach level 30 (352 to reach 16, then 1043
		// more) and 2045 reach 35, so charging the 30-level cap leaves 650.
		assertEquals(2045 - 1395, player.getTotalExperience());
	}

	@Test
	public void leftClickRestoresAChargedPearl() {
		hold(381, 1, 0, 10);
		click(Action.LEFT_CLICK_BLOCK, Material.STONE);
		assertEquals(368, player.getItemInHand().getTypeId());
		// 10 levels cost 160 points (7+9+...+25); the range also accepts a return below the full
		// charge, down to 128.
		assertTrue(player.getTotalExperience() >= 128 && player.getTotalExperience() < 160);
	}

	@Test
	public void rightClickReportsAChargedPearlAndDeniesItsUse() {
		hold(381, 1, 0, 10);
		PlayerInteractEvent event = click(Action.RIGHT_CLICK_AIR, null);
		assertEquals(List.of("§7This pearl holds 160 experience (10 levels)."), player.messages);
		assertEquals(List.of(Result.DENY, Result.DEFAULT), List.of(event.useItemInHand(), event.useInteractedBlock()));
		event = click(Action.RIGHT_CLICK_BLOCK, Material.ENDER_PORTAL_FRAME);
		assertEquals(List.of(Result.DENY, Result.DENY), List.of(event.useItemInHand(), event.useInteractedBlock()));
	}

	@Test
	public void rightClickWithAnUnchargedItemIsRefusedOnABlockOrAlwaysWhenSet() throws Exception {
		hold(368, 1, 0, 0);
		assertEquals(Result.DENY, click(Action.RIGHT_CLICK_BLOCK, Material.STONE).useItemInHand());
		assertEquals(List.of("§cUncharged pearls cannot be used on blocks."), player.messages);
		enableWith("configversion: 7\nalwaysBlockRightClick: true");
		for (int typeId : new int[] { 368, 381 }) {
			hold(typeId, 1, 0, 0);
			assertEquals(Result.DENY, click(Action.RIGHT_CLICK_AIR, null).useItemInHand());
		}
	}

	@Test
	public void commandChargesReportsOrRefuses() {
		hold(368, 1, EvraNor_2.levelToXP(20), 0);
		server.dispatchCommand(player, "evranor 10");
		assertEquals(10, EvraNor_2.getPearlLevel(player.getItemInHand()));
		server.dispatchCommand(player, "evranor");
		hold(1, 1, 0, 0);
		server.dispatchCommand(player, "evranor 10");
		hold(368, 1, 0, 0);
		server.dispatchCommand(player, "evranor");
		// The last line is the plugin.yml usage with <command> replaced, which dispatchCommand
		// sends only when onCommand returns false.
		assertEquals(List.of("§7Stored 160 experience (10 levels).", "§7This pearl holds 160 experience (10 levels).",
				"§cHold an ender pearl or an Experience Pearl.", "/evranor <levels>"), player.messages);
		CommandSender console = new CommandSender();
		server.dispatchCommand(console, "evranor 10");
		assertEquals(List.of("Console can't use this!"), console.messages);
	}

	@Test
	public void resyncAtLevel16KeepsTheTotal() {
		hold(368, 1, 373, 0);
		server.dispatchCommand(player, "evranor 10");
		// 373 points are level 16 plus 21 (352 reach 16); taking the 160 points of 10 levels must
		// leave exactly 213.
		assertEquals(213, player.getTotalExperience());
	}

	@Test
	public void aStackChargesOnlyWhenTheImbuedPearlFits() {
		hold(368, 16, EvraNor_2.levelToXP(10), 0);
		click(Action.LEFT_CLICK_AIR, null);
		assertEquals(15, player.getItemInHand().getAmount());
		assertEquals(10, EvraNor_2.getPearlLevel(player.getInventory().getContents()[1]));
		// Every slot but the hand now holds a full stack of 64, so addItem has nowhere to put a
		// charged pearl; the hand and the points must stay unchanged.
		for (int slot = 1; slot < 36; slot++)
			player.getInventory().getContents()[slot] = new ItemStack(1, 64);
		player.giveExp(160);
		click(Action.LEFT_CLICK_AIR, null);
		assertEquals(15, player.getItemInHand().getAmount());
		assertEquals(160, player.getTotalExperience());
	}

	@Test
	public void aMissingPermissionRefuses() {
		player.setPermission("evranor.imbue", false);
		player.setPermission("evranor.restore", false);
		hold(368, 1, 160, 0);
		click(Action.LEFT_CLICK_AIR, null);
		hold(381, 1, 0, 10);
		click(Action.LEFT_CLICK_AIR, null);
		assertEquals(List.of("§cYou may not store experience.", "§cYou may not take experience back."), player.messages);
		assertEquals(10, EvraNor_2.getPearlLevel(player.getItemInHand()));
	}
}
