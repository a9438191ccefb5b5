/*
 * Runs a fusion-crafting ritual when a player right-clicks a wall button on a block tagged as a
 * core. onClick uses the button's side to locate up to thirty injector item frames and their base
 * blocks around the core. It counts how many sides are complete (2, 4 or 6), checks that the bases
 * share one material, and fires PlayerFusionCraftPrepareEvent so listeners can supply a result.
 * Given a result, the ingredients rise from the frames as floating items animated by a per-tick
 * task; a task at tick 180 spawns the result above the core. A task at tick 190 stops the
 * animation, fires PlayerFusionCraftEndEvent and, unless it is cancelled, puts the result into the
 * frame above the core.
 */
package mc.iaiao.fusioncrafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import mc.iaiao.fusioncrafting.events.PlayerFusionCraftEndEvent;
import mc.iaiao.fusioncrafting.events.PlayerFusionCraftPrepareEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Switch;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

/**
 * Keeps no per-craft fields; each attempt's state lives in the locals and scheduled lambdas of its
 * own onClick call, shared between the three tasks through the tick counter, the result-item
 * holder and the captured player list.
 */
class Crafter implements Listener {
    /**
     * Needed as the owner of the scheduled tasks and as the source of the configured chat
     * messages.
     */
    private FusionCrafting plugin;

    Crafter(FusionCrafting plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns quietly, without a message, unless a wall button on a core was right-clicked, a full
     * left and right injector set exists and the block above the core is air holding an item
     * frame. Messages are sent only for mismatched base blocks, missing permission and an unknown
     * recipe, and the interact event itself is never cancelled here.
     */
    @EventHandler
    public void onClick(PlayerInteractEvent e) {
        // The action is tested first so getClickedBlock, which can be null for actions that hit no
        // block, is only read for block clicks; the && short-circuits before it.
        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK) && Arrays.asList(FusionRecipe.BUTTONS).contains(e.getClickedBlock().getType())) {
            // The cast assumes every material in FusionRecipe.BUTTONS has Switch block data; a
            // listed material without it would throw here.
            Switch blockData = (Switch) e.getClickedBlock().getBlockData();
            // Buttons on a floor or ceiling are ignored; only a WALL button has a horizontal
            // facing that the switch below can orient by.
            if (!blockData.getFace().equals(Switch.Face.WALL)) return;
            // getFacing is the way the button points, away from its support, so the opposite face
            // leads back to the block it is mounted on. Example: a button facing NORTH sits on the
            // north side of its block, face becomes SOUTH, and attachedTo is the block one step
            // south.
            BlockFace face = blockData.getFacing().getOppositeFace();
            Block attachedTo = e.getClickedBlock().getRelative(face);
            // A block is a core only if it carries isCore metadata whose first value reads true; a
            // missing key or an empty value list fails the check without throwing.
            if (attachedTo.hasMetadata("isCore") && attachedTo.getMetadata("isCore").size() > 0 && attachedTo.getMetadata("isCore").get(0).asBoolean()) {
                // Each side has five injector positions laid out as a plus sign two blocks from
                // the core (1 above, 5 below, 3 centre, 2 and 4 beside it) and five base blocks
                // one step further out at distance three. Top and bottom form the same plus in the
                // horizontal plane. The suffix number becomes the position in the item list handed
                // to the prepare event.
                Block left1, left2, left3, left4, left5, leftInjectorBase1, leftInjectorBase2, leftInjectorBase3, leftInjectorBase4, leftInjectorBase5,
                        right1, right2, right3, right4, right5, rightInjectorBase1, rightInjectorBase2, rightInjectorBase3, rightInjectorBase4, rightInjectorBase5,
                        front1, front2, front3, front4, front5, frontInjectorBase1, frontInjectorBase2, frontInjectorBase3, frontInjectorBase4, frontInjectorBase5,
                        back1, back2, back3, back4, back5, backInjectorBase1, backInjectorBase2, backInjectorBase3, backInjectorBase4, backInjectorBase5,
                        top1, top2, top3, top4, top5, topInjectorBase1, topInjectorBase2, topInjectorBase3, topInjectorBase4, topInjectorBase5,
                        bottom1, bottom2, bottom3, bottom4, bottom5, bottomInjectorBase1, bottomInjectorBase2, bottomInjectorBase3, bottomInjectorBase4, bottomInjectorBase5;
                // Injector and injector base positions around the core, oriented by the side the button is on
                switch (face) {
                    // With face SOUTH the button is on the core's north side, left and right lie
                    // on the x axis at +2 and -2, and front and back lie on the z axis at +2 and
                    // -2; the other cases rotate this same layout.
                    case SOUTH:
                        left1 = attachedTo.getRelative(2, 1, 0);
                        left2 = attachedTo.getRelative(2, 0, 1);
                        left3 = attachedTo.getRelative(2, 0, 0);
                        left4 = attachedTo.getRelative(2, 0, -1);
                        left5 = attachedTo.getRelative(2, -1, 0);
                        leftInjectorBase1 = attachedTo.getRelative(3, 1, 0);
                        leftInjectorBase2 = attachedTo.getRelative(3, 0, 1);
                        leftInjectorBase3 = attachedTo.getRelative(3, 0, 0);
                        leftInjectorBase4 = attachedTo.getRelative(3, 0, -1);
                        leftInjectorBase5 = attachedTo.getRelative(3, -1, 0);
                        right1 = attachedTo.getRelative(-2, 1, 0);
                        right2 = attachedTo.getRelative(-2, 0, 1);
                        right3 = attachedTo.getRelative(-2, 0, 0);
                        right4 = attachedTo.getRelative(-2, 0, -1);
                        right5 = attachedTo.getRelative(-2, -1, 0);
                        rightInjectorBase1 = attachedTo.getRelative(-3, 1, 0);
                        rightInjectorBase2 = attachedTo.getRelative(-3, 0, 1);
                        rightInjectorBase3 = attachedTo.getRelative(-3, 0, 0);
                        rightInjectorBase4 = attachedTo.getRelative(-3, 0, -1);
                        rightInjectorBase5 = attachedTo.getRelative(-3, -1, 0);
                        front1 = attachedTo.getRelative(0, 1, 2);
                        front2 = attachedTo.getRelative(-1, 0, 2);
                        front3 = attachedTo.getRelative(0, 0, 2);
                        front4 = attachedTo.getRelative(1, 0, 2);
                        front5 = attachedTo.getRelative(0, -1, 2);
                        frontInjectorBase1 = attachedTo.getRelative(0, 1, 3);
                        frontInjectorBase2 = attachedTo.getRelative(-1, 0, 3);
                        frontInjectorBase3 = attachedTo.getRelative(0, 0, 3);
                        frontInjectorBase4 = attachedTo.getRelative(1, 0, 3);
                        frontInjectorBase5 = attachedTo.getRelative(0, -1, 3);
                        back1 = attachedTo.getRelative(0, 1, -2);
                        back2 = attachedTo.getRelative(-1, 0, -2);
                        back3 = attachedTo.getRelative(0, 0, -2);
                        back4 = attachedTo.getRelative(1, 0, -2);
                        back5 = attachedTo.getRelative(0, -1, -2);
                        backInjectorBase1 = attachedTo.getRelative(0, 1, -3);
                        backInjectorBase2 = attachedTo.getRelative(-1, 0, -3);
                        backInjectorBase3 = attachedTo.getRelative(0, 0, -3);
                        backInjectorBase4 = attachedTo.getRelative(1, 0, -3);
                        backInjectorBase5 = attachedTo.getRelative(0, -1, -3);
                        top1 = attachedTo.getRelative(0, 2, 1);
                        top2 = attachedTo.getRelative(-1, 2, 0);
                        top3 = attachedTo.getRelative(0, 2, 0);
                        top4 = attachedTo.getRelative(1, 2, 0);
                        top5 = attachedTo.getRelative(0, 2, -1);
                        topInjectorBase1 = attachedTo.getRelative(0, 3, 1);
                        topInjectorBase2 = attachedTo.getRelative(-1, 3, 0);
                        topInjectorBase3 = attachedTo.getRelative(0, 3, 0);
                        topInjectorBase4 = attachedTo.getRelative(1, 3, 0);
                        topInjectorBase5 = attachedTo.getRelative(0, 3, -1);
                        bottom1 = attachedTo.getRelative(0, -2, 1);
                        bottom2 = attachedTo.getRelative(-1, -2, 0);
                        bottom3 = attachedTo.getRelative(0, -2, 0);
                        bottom4 = attachedTo.getRelative(1, -2, 0);
                        bottom5 = attachedTo.getRelative(0, -2, -1);
                        bottomInjectorBase1 = attachedTo.getRelative(0, -3, 1);
                        bottomInjectorBase2 = attachedTo.getRelative(-1, -3, 0);
                        bottomInjectorBase3 = attachedTo.getRelative(0, -3, 0);
                        bottomInjectorBase4 = attachedTo.getRelative(1, -3, 0);
                        bottomInjectorBase5 = attachedTo.getRelative(0, -3, -1);
                        break;
                    // Face WEST puts the button on the core's east side, left and right on the z
                    // axis (+2 and -2) and front and back on the x axis (-2 and +2). The sideways
                    // offsets of positions 2 and 4 and the order of the top and bottom positions
                    // change with them, so each index keeps its place relative to the button
                    // rather than to a fixed compass direction.
                    case WEST:
                        left1 = attachedTo.getRelative(0, 1, 2);
                        left2 = attachedTo.getRelative(-1, 0, 2);
                        left3 = attachedTo.getRelative(0, 0, 2);
                        left4 = attachedTo.getRelative(1, 0, 2);
                        left5 = attachedTo.getRelative(0, -1, 2);
                        leftInjectorBase1 = attachedTo.getRelative(0, 1, 3);
                        leftInjectorBase2 = attachedTo.getRelative(-1, 0, 3);
                        leftInjectorBase3 = attachedTo.getRelative(0, 0, 3);
                        leftInjectorBase4 = attachedTo.getRelative(1, 0, 3);
                        leftInjectorBase5 = attachedTo.getRelative(0, -1, 3);
                        right1 = attachedTo.getRelative(0, 1, -2);
                        right2 = attachedTo.getRelative(-1, 0, -2);
                        right3 = attachedTo.getRelative(0, 0, -2);
                        right4 = attachedTo.getRelative(1, 0, -2);
                        right5 = attachedTo.getRelative(0, -1, -2);
                        rightInjectorBase1 = attachedTo.getRelative(0, 1, -3);
                        rightInjectorBase2 = attachedTo.getRelative(-1, 0, -3);
                        rightInjectorBase3 = attachedTo.getRelative(0, 0, -3);
                        rightInjectorBase4 = attachedTo.getRelative(1, 0, -3);
                        rightInjectorBase5 = attachedTo.getRelative(0, -1, -3);
                        front1 = attachedTo.getRelative(-2, 1, 0);
                        front2 = attachedTo.getRelative(-2, 0, -1);
                        front3 = attachedTo.getRelative(-2, 0, 0);
                        front4 = attachedTo.getRelative(-2, 0, 1);
                        front5 = attachedTo.getRelative(-2, -1, 0);
                        frontInjectorBase1 = attachedTo.getRelative(-3, 1, 0);
                        frontInjectorBase2 = attachedTo.getRelative(-3, 0, -1);
                        frontInjectorBase3 = attachedTo.getRelative(-3, 0, 0);
                        frontInjectorBase4 = attachedTo.getRelative(-3, 0, 1);
                        frontInjectorBase5 = attachedTo.getRelative(-3, -1, 0);
                        back1 = attachedTo.getRelative(2, 1, 0);
                        back2 = attachedTo.getRelative(2, 0, -1);
                        back3 = attachedTo.getRelative(2, 0, 0);
                        back4 = attachedTo.getRelative(2, 0, 1);
                        back5 = attachedTo.getRelative(2, -1, 0);
                        backInjectorBase1 = attachedTo.getRelative(3, 1, 0);
                        backInjectorBase2 = attachedTo.getRelative(3, 0, -1);
                        backInjectorBase3 = attachedTo.getRelative(3, 0, 0);
                        backInjectorBase4 = attachedTo.getRelative(3, 0, 1);
                        backInjectorBase5 = attachedTo.getRelative(3, -1, 0);
                        top1 = attachedTo.getRelative(-1, 2, 0);
                        top2 = attachedTo.getRelative(0, 2, 1);
                        top3 = attachedTo.getRelative(0, 2, 0);
                        top4 = attachedTo.getRelative(0, 2, -1);
                        top5 = attachedTo.getRelative(1, 2, 0);
                        topInjectorBase1 = attachedTo.getRelative(-1, 3, 0);
                        topInjectorBase2 = attachedTo.getRelative(0, 3, 1);
                        topInjectorBase3 = attachedTo.getRelative(0, 3, 0);
                        topInjectorBase4 = attachedTo.getRelative(0, 3, -1);
                        topInjectorBase5 = attachedTo.getRelative(1, 3, 0);
                        bottom1 = attachedTo.getRelative(-1, -2, 0);
                        bottom2 = attachedTo.getRelative(0, -2, 1);
                        bottom3 = attachedTo.getRelative(0, -2, 0);
                        bottom4 = attachedTo.getRelative(0, -2, -1);
                        bottom5 = attachedTo.getRelative(1, -2, 0);
                        bottomInjectorBase1 = attachedTo.getRelative(-1, -3, 0);
                        bottomInjectorBase2 = attachedTo.getRelative(0, -3, 1);
                        bottomInjectorBase3 = attachedTo.getRelative(0, -3, 0);
                        bottomInjectorBase4 = attachedTo.getRelative(0, -3, -1);
                        bottomInjectorBase5 = attachedTo.getRelative(1, -3, 0);
                        break;
                    // Face NORTH is SOUTH turned half round: the button is on the south side, left
                    // at x-2, right at x+2, front at z-2, back at z+2, with the top and bottom
                    // slot order reversed.
                    case NORTH:
                        left1 = attachedTo.getRelative(-2, 1, 0);
                        left2 = attachedTo.getRelative(-2, 0, 1);
                        left3 = attachedTo.getRelative(-2, 0, 0);
                        left4 = attachedTo.getRelative(-2, 0, -1);
                        left5 = attachedTo.getRelative(-2, -1, 0);
                        leftInjectorBase1 = attachedTo.getRelative(-3, 1, 0);
                        leftInjectorBase2 = attachedTo.getRelative(-3, 0, 1);
                        leftInjectorBase3 = attachedTo.getRelative(-3, 0, 0);
                        leftInjectorBase4 = attachedTo.getRelative(-3, 0, -1);
                        leftInjectorBase5 = attachedTo.getRelative(-3, -1, 0);
                        right1 = attachedTo.getRelative(2, 1, 0);
                        right2 = attachedTo.getRelative(2, 0, 1);
                        right3 = attachedTo.getRelative(2, 0, 0);
                        right4 = attachedTo.getRelative(2, 0, -1);
                        right5 = attachedTo.getRelative(2, -1, 0);
                        rightInjectorBase1 = attachedTo.getRelative(3, 1, 0);
                        rightInjectorBase2 = attachedTo.getRelative(3, 0, 1);
                        rightInjectorBase3 = attachedTo.getRelative(3, 0, 0);
                        rightInjectorBase4 = attachedTo.getRelative(3, 0, -1);
                        rightInjectorBase5 = attachedTo.getRelative(3, -1, 0);
                        front1 = attachedTo.getRelative(0, 1, -2);
                        front2 = attachedTo.getRelative(-1, 0, -2);
                        front3 = attachedTo.getRelative(0, 0, -2);
                        front4 = attachedTo.getRelative(1, 0, -2);
                        front5 = attachedTo.getRelative(0, -1, -2);
                        frontInjectorBase1 = attachedTo.getRelative(0, 1, -3);
                        frontInjectorBase2 = attachedTo.getRelative(-1, 0, -3);
                        frontInjectorBase3 = attachedTo.getRelative(0, 0, -3);
                        frontInjectorBase4 = attachedTo.getRelative(1, 0, -3);
                        frontInjectorBase5 = attachedTo.getRelative(0, -1, -3);
                        back1 = attachedTo.getRelative(0, 1, 2);
                        back2 = attachedTo.getRelative(-1, 0, 2);
                        back3 = attachedTo.getRelative(0, 0, 2);
                        back4 = attachedTo.getRelative(1, 0, 2);
                        back5 = attachedTo.getRelative(0, -1, 2);
                        backInjectorBase1 = attachedTo.getRelative(0, 1, 3);
                        backInjectorBase2 = attachedTo.getRelative(-1, 0, 3);
                        backInjectorBase3 = attachedTo.getRelative(0, 0, 3);
                        backInjectorBase4 = attachedTo.getRelative(1, 0, 3);
                        backInjectorBase5 = attachedTo.getRelative(0, -1, 3);
                        top1 = attachedTo.getRelative(0, 2, -1);
                        top2 = attachedTo.getRelative(1, 2, 0);
                        top3 = attachedTo.getRelative(0, 2, 0);
                        top4 = attachedTo.getRelative(-1, 2, 0);
                        top5 = attachedTo.getRelative(0, 2, 1);
                        topInjectorBase1 = attachedTo.getRelative(0, 3, -1);
                        topInjectorBase2 = attachedTo.getRelative(1, 3, 0);
                        topInjectorBase3 = attachedTo.getRelative(0, 3, 0);
                        topInjectorBase4 = attachedTo.getRelative(-1, 3, 0);
                        topInjectorBase5 = attachedTo.getRelative(0, 3, 1);
                        bottom1 = attachedTo.getRelative(0, -2, -1);
                        bottom2 = attachedTo.getRelative(1, -2, 0);
                        bottom3 = attachedTo.getRelative(0, -2, 0);
                        bottom4 = attachedTo.getRelative(-1, -2, 0);
                        bottom5 = attachedTo.getRelative(0, -2, 1);
                        bottomInjectorBase1 = attachedTo.getRelative(0, -3, -1);
                        bottomInjectorBase2 = attachedTo.getRelative(1, -3, 0);
                        bottomInjectorBase3 = attachedTo.getRelative(0, -3, 0);
                        bottomInjectorBase4 = attachedTo.getRelative(-1, -3, 0);
                        bottomInjectorBase5 = attachedTo.getRelative(0, -3, 1);
                        break;
                    // Face EAST is WEST turned half round: the button is on the west side, left at
                    // z-2, right at z+2, front at x+2 and back at x-2.
                    case EAST:
                        left1 = attachedTo.getRelative(0, 1, -2);
                        left2 = attachedTo.getRelative(-1, 0, -2);
                        left3 = attachedTo.getRelative(0, 0, -2);
                        left4 = attachedTo.getRelative(1, 0, -2);
                        left5 = attachedTo.getRelative(0, -1, -2);
                        leftInjectorBase1 = attachedTo.getRelative(0, 1, -3);
                        leftInjectorBase2 = attachedTo.getRelative(-1, 0, -3);
                        leftInjectorBase3 = attachedTo.getRelative(0, 0, -3);
                        leftInjectorBase4 = attachedTo.getRelative(1, 0, -3);
                        leftInjectorBase5 = attachedTo.getRelative(0, -1, -3);
                        right1 = attachedTo.getRelative(0, 1, 2);
                        right2 = attachedTo.getRelative(-1, 0, 2);
                        right3 = attachedTo.getRelative(0, 0, 2);
                        right4 = attachedTo.getRelative(1, 0, 2);
                        right5 = attachedTo.getRelative(0, -1, 2);
                        rightInjectorBase1 = attachedTo.getRelative(0, 1, 3);
                        rightInjectorBase2 = attachedTo.getRelative(-1, 0, 3);
                        rightInjectorBase3 = attachedTo.getRelative(0, 0, 3);
                        rightInjectorBase4 = attachedTo.getRelative(1, 0, 3);
                        rightInjectorBase5 = attachedTo.getRelative(0, -1, 3);
                        front1 = attachedTo.getRelative(2, 1, 0);
                        front2 = attachedTo.getRelative(2, 0, -1);
                        front3 = attachedTo.getRelative(2, 0, 0);
                        front4 = attachedTo.getRelative(2, 0, 1);
                        front5 = attachedTo.getRelative(2, -1, 0);
                        frontInjectorBase1 = attachedTo.getRelative(3, 1, 0);
                        frontInjectorBase2 = attachedTo.getRelative(3, 0, -1);
                        frontInjectorBase3 = attachedTo.getRelative(3, 0, 0);
                        frontInjectorBase4 = attachedTo.getRelative(3, 0, 1);
                        frontInjectorBase5 = attachedTo.getRelative(3, -1, 0);
                        back1 = attachedTo.getRelative(-2, 1, 0);
                        back2 = attachedTo.getRelative(-2, 0, -1);
                        back3 = attachedTo.getRelative(-2, 0, 0);
                        back4 = attachedTo.getRelative(-2, 0, 1);
                        back5 = attachedTo.getRelative(-2, -1, 0);
                        backInjectorBase1 = attachedTo.getRelative(-3, 1, 0);
                        backInjectorBase2 = attachedTo.getRelative(-3, 0, -1);
                        backInjectorBase3 = attachedTo.getRelative(-3, 0, 0);
                        backInjectorBase4 = attachedTo.getRelative(-3, 0, 1);
                        backInjectorBase5 = attachedTo.getRelative(-3, -1, 0);
                        top1 = attachedTo.getRelative(1, 2, 0);
                        top2 = attachedTo.getRelative(0, 2, -1);
                        top3 = attachedTo.getRelative(0, 2, 0);
                        top4 = attachedTo.getRelative(0, 2, 1);
                        top5 = attachedTo.getRelative(-1, 2, 0);
                        topInjectorBase1 = attachedTo.getRelative(1, 3, 0);
                        topInjectorBase2 = attachedTo.getRelative(0, 3, -1);
                        topInjectorBase3 = attachedTo.getRelative(0, 3, 0);
                        topInjectorBase4 = attachedTo.getRelative(0, 3, 1);
                        topInjectorBase5 = attachedTo.getRelative(-1, 3, 0);
                        bottom1 = attachedTo.getRelative(1, -2, 0);
                        bottom2 = attachedTo.getRelative(0, -2, -1);
                        bottom3 = attachedTo.getRelative(0, -2, 0);
                        bottom4 = attachedTo.getRelative(0, -2, 1);
                        bottom5 = attachedTo.getRelative(-1, -2, 0);
                        bottomInjectorBase1 = attachedTo.getRelative(1, -3, 0);
                        bottomInjectorBase2 = attachedTo.getRelative(0, -3, -1);
                        bottomInjectorBase3 = attachedTo.getRelative(0, -3, 0);
                        bottomInjectorBase4 = attachedTo.getRelative(0, -3, 1);
                        bottomInjectorBase5 = attachedTo.getRelative(-1, -3, 0);
                        break;
                    // Returning here also lets the compiler accept the later reads of these
                    // locals, since Java requires each to be definitely assigned on every path
                    // that reaches them.
                    default:
                        return;
                }
                // A frame variable stays null when no tagged injector frame occupies that
                // position; these nulls decide below how many sides take part.
                ItemFrame leftFrame1 = null, leftFrame2 = null, leftFrame3 = null, leftFrame4 = null, leftFrame5 = null;
                ItemFrame rightFrame1 = null, rightFrame2 = null, rightFrame3 = null, rightFrame4 = null, rightFrame5 = null;
                ItemFrame frontFrame1 = null, frontFrame2 = null, frontFrame3 = null, frontFrame4 = null, frontFrame5 = null;
                ItemFrame backFrame1 = null, backFrame2 = null, backFrame3 = null, backFrame4 = null, backFrame5 = null;
                ItemFrame topFrame1 = null, topFrame2 = null, topFrame3 = null, topFrame4 = null, topFrame5 = null;
                ItemFrame bottomFrame1 = null, bottomFrame2 = null, bottomFrame3 = null, bottomFrame4 = null, bottomFrame5 = null;
                // The search box reaches three blocks from the core block's corner along each
                // axis, enough to cover frames in the blocks at distance two on every side.
                for (Entity entity : attachedTo.getWorld().getNearbyEntities(attachedTo.getLocation(), 3, 3, 3)) {
                    // Only item frames tagged with true isInjector metadata count; untagged frames
                    // in the same spots are ignored.
                    if (entity.getType().equals(EntityType.ITEM_FRAME) && entity.hasMetadata("isInjector") && entity.getMetadata("isInjector").size() > 0 && entity.getMetadata("isInjector").get(0).asBoolean()) {
                        Location loc = entity.getLocation();
                        // An item frame's location falls inside the block space it occupies, so
                        // the frame is matched against the injector position at distance two, not
                        // the base block behind it.
                        Block block = loc.getBlock();
                        // Each frame fills at most one slot because the chain stops at the first
                        // match; if two tagged frames share a block, the one iterated last takes
                        // the slot.
                        if (block.equals(left1)) leftFrame1 = (ItemFrame) entity;
                        else if (block.equals(left2)) leftFrame2 = (ItemFrame) entity;
                        else if (block.equals(left3)) leftFrame3 = (ItemFrame) entity;
                        else if (block.equals(left4)) leftFrame4 = (ItemFrame) entity;
                        else if (block.equals(left5)) leftFrame5 = (ItemFrame) entity;
                        else if (block.equals(right1)) rightFrame1 = (ItemFrame) entity;
                        else if (block.equals(right2)) rightFrame2 = (ItemFrame) entity;
                        else if (block.equals(right3)) rightFrame3 = (ItemFrame) entity;
                        else if (block.equals(right4)) rightFrame4 = (ItemFrame) entity;
                        else if (block.equals(right5)) rightFrame5 = (ItemFrame) entity;
                        else if (block.equals(front1)) frontFrame1 = (ItemFrame) entity;
                        else if (block.equals(front2)) frontFrame2 = (ItemFrame) entity;
                        else if (block.equals(front3)) frontFrame3 = (ItemFrame) entity;
                        else if (block.equals(front4)) frontFrame4 = (ItemFrame) entity;
                        else if (block.equals(front5)) frontFrame5 = (ItemFrame) entity;
                        else if (block.equals(back1)) backFrame1 = (ItemFrame) entity;
                        else if (block.equals(back2)) backFrame2 = (ItemFrame) entity;
                        else if (block.equals(back3)) backFrame3 = (ItemFrame) entity;
                        else if (block.equals(back4)) backFrame4 = (ItemFrame) entity;
                        else if (block.equals(back5)) backFrame5 = (ItemFrame) entity;
                        else if (block.equals(top1)) topFrame1 = (ItemFrame) entity;
                        else if (block.equals(top2)) topFrame2 = (ItemFrame) entity;
                        else if (block.equals(top3)) topFrame3 = (ItemFrame) entity;
                        else if (block.equals(top4)) topFrame4 = (ItemFrame) entity;
                        else if (block.equals(top5)) topFrame5 = (ItemFrame) entity;
                        else if (block.equals(bottom1)) bottomFrame1 = (ItemFrame) entity;
                        else if (block.equals(bottom2)) bottomFrame2 = (ItemFrame) entity;
                        else if (block.equals(bottom3)) bottomFrame3 = (ItemFrame) entity;
                        else if (block.equals(bottom4)) bottomFrame4 = (ItemFrame) entity;
                        else if (block.equals(bottom5)) bottomFrame5 = (ItemFrame) entity;
                    }
                }
                // Left and right are always required, so the count starts at two sides and can
                // only rise.
                int faces = 2;
                // Four sides need all ten front and back frames and all ten of their bases equal
                // in material. Because the chain starts at rightInjectorBase5, that material must
                // also match the right side. Example: a right side of one material and front and
                // back of another leaves faces at 2 instead of failing.
                if (frontFrame1 != null && frontFrame2 != null && frontFrame3 != null && frontFrame4 != null && frontFrame5 != null &&
                        backFrame1 != null && backFrame2 != null && backFrame3 != null && backFrame4 != null && backFrame5 != null &&
                        rightInjectorBase5.getType() == frontInjectorBase1.getType() && frontInjectorBase1.getType() == frontInjectorBase2.getType() && frontInjectorBase2.getType() == frontInjectorBase3.getType() && frontInjectorBase3.getType() == frontInjectorBase4.getType() && frontInjectorBase4.getType() == frontInjectorBase5.getType() && frontInjectorBase5.getType() == backInjectorBase1.getType() && backInjectorBase1.getType() == backInjectorBase2.getType() && backInjectorBase2.getType() == backInjectorBase3.getType() && backInjectorBase3.getType() == backInjectorBase4.getType() && backInjectorBase4.getType() == backInjectorBase5.getType()) {
                    faces = 4;
                }
                // Six sides are only possible on top of four, and the chain starts from
                // backInjectorBase5, so top and bottom bases must share the material already found
                // on front and back.
                if (faces == 4 && topFrame1 != null && topFrame2 != null && topFrame3 != null && topFrame4 != null && topFrame5 != null &&
                        bottomFrame1 != null && bottomFrame2 != null && bottomFrame3 != null && bottomFrame4 != null && bottomFrame5 != null &&
                        backInjectorBase5.getType() == topInjectorBase1.getType() && topInjectorBase1.getType() == topInjectorBase2.getType() && topInjectorBase2.getType() == topInjectorBase3.getType() && topInjectorBase3.getType() == topInjectorBase4.getType() && topInjectorBase4.getType() == topInjectorBase5.getType() && topInjectorBase5.getType() == bottomInjectorBase1.getType() && bottomInjectorBase1.getType() == bottomInjectorBase2.getType() && bottomInjectorBase2.getType() == bottomInjectorBase3.getType() && bottomInjectorBase3.getType() == bottomInjectorBase4.getType() && bottomInjectorBase4.getType() == bottomInjectorBase5.getType()) {
                    faces = 6;
                }
                // Left and right bases must all match each other, and when front and back take
                // part they must also match the right side. On failure the player is told the
                // injector blocks differ, even before any frame presence or permission is checked.
                if (leftInjectorBase1.getType() == leftInjectorBase2.getType() && leftInjectorBase2.getType() == leftInjectorBase3.getType() && leftInjectorBase3.getType() == leftInjectorBase4.getType() && leftInjectorBase4.getType() == leftInjectorBase5.getType() && leftInjectorBase5.getType() == rightInjectorBase1.getType() && rightInjectorBase1.getType() == rightInjectorBase2.getType() && rightInjectorBase2.getType() == rightInjectorBase3.getType() && rightInjectorBase3.getType() == rightInjectorBase4.getType() && rightInjectorBase4.getType() == rightInjectorBase5.getType() && (faces < 4 || rightInjectorBase1.getType() == frontInjectorBase1.getType())) {
                    // The shared base material is passed to the prepare event, so listeners can
                    // decide by it as well as by the items.
                    Material injectorBaseMaterial = leftInjectorBase1.getType();
                    // A missing left or right frame ends the attempt with no message, unlike a
                    // base-material mismatch.
                    if (leftFrame1 != null && leftFrame2 != null && leftFrame3 != null && leftFrame4 != null && leftFrame5 != null &&
                            rightFrame1 != null && rightFrame2 != null && rightFrame3 != null && rightFrame4 != null && rightFrame5 != null
                    ) {
                        // Permission is checked only after the structure is validated, so a player
                        // lacking it still gets the mismatch message when the bases differ.
                        if (e.getPlayer().hasPermission("fusioncrafting.craft")) {
                            // Lists follow slot numbers 1 to 5, so index 0 is the upper injector,
                            // 2 the centre and 4 the lower one; sides that do not take part stay
                            // null in the event.
                            List<ItemStack> left = Arrays.asList(leftFrame1.getItem(), leftFrame2.getItem(), leftFrame3.getItem(), leftFrame4.getItem(), leftFrame5.getItem()),
                                    right = Arrays.asList(rightFrame1.getItem(), rightFrame2.getItem(), rightFrame3.getItem(), rightFrame4.getItem(), rightFrame5.getItem()),
                                    front = null, back = null, top = null, bottom = null;
                            if (faces >= 4) {
                                front = Arrays.asList(frontFrame1.getItem(), frontFrame2.getItem(), frontFrame3.getItem(), frontFrame4.getItem(), frontFrame5.getItem());
                                back = Arrays.asList(backFrame1.getItem(), backFrame2.getItem(), backFrame3.getItem(), backFrame4.getItem(), backFrame5.getItem());
                            }
                            if (faces == 6) {
                                top = Arrays.asList(topFrame1.getItem(), topFrame2.getItem(), topFrame3.getItem(), topFrame4.getItem(), topFrame5.getItem());
                                bottom = Arrays.asList(bottomFrame1.getItem(), bottomFrame2.getItem(), bottomFrame3.getItem(), bottomFrame4.getItem(), bottomFrame5.getItem());
                            }
                            // The frame holding the central item must be in the block directly
                            // above the core.
                            Location fusionLocation = attachedTo.getLocation().add(0, 1, 0);
                            Block fusionLocationBlock = fusionLocation.getBlock();
                            ItemFrame baseFrame = null;
                            // A non-air block there ends the attempt silently.
                            if (!fusionLocationBlock.getType().equals(Material.AIR)) return;
                            // Any item frame in that block counts as the base frame, tagged or
                            // not, and the first one found is used.
                            for (Entity entity : fusionLocation.getWorld().getNearbyEntities(fusionLocation, 1, 1, 1))
                                if (entity.getType().equals(EntityType.ITEM_FRAME) && entity.getLocation().getBlock().equals(fusionLocation.getBlock())) {
                                    baseFrame = (ItemFrame) entity;
                                    break;
                                }
                            // No frame above the core also ends the attempt without a message.
                            if (baseFrame == null) return;
                            // The event carries the side count, button material, base frame item,
                            // injector base material, core location and the six slot lists; a
                            // listener must set a non-air result for crafting to go ahead.
                            PlayerFusionCraftPrepareEvent event = new PlayerFusionCraftPrepareEvent(e.getPlayer(), faces, e.getClickedBlock().getType(), baseFrame.getItem(), injectorBaseMaterial, attachedTo.getLocation(), left, right, front, back, top, bottom);
                            Bukkit.getPluginManager().callEvent(event);
                            // The result is read back after callEvent returns, since listeners run
                            // synchronously inside callEvent.
                            ItemStack result = event.getResult();
                            // A null or AIR result means no listener accepted the arrangement; the
                            // player gets the recipe-not-found message, whose configured text has
                            // each & turned into § so colour codes show.
                            if (result != null && !result.getType().equals(Material.AIR)) {
                                // Holds the floating ingredient items that the per-tick task
                                // decorates and finally removes.
                                List<Item> animatedItems = new ArrayList<>();
                                // The base frame goes first so frames.get(0) inside the tick-180
                                // task refers to it; injector frames follow in side order, only
                                // for the sides that took part.
                                List<ItemFrame> frames = new ArrayList<>();
                                frames.add(baseFrame);
                                frames.add(leftFrame1);
                                frames.add(leftFrame2);
                                frames.add(leftFrame3);
                                frames.add(leftFrame4);
                                frames.add(leftFrame5);
                                frames.add(rightFrame1);
                                frames.add(rightFrame2);
                                frames.add(rightFrame3);
                                frames.add(rightFrame4);
                                frames.add(rightFrame5);
                                if (faces >= 4) {
                                    frames.add(frontFrame1);
                                    frames.add(frontFrame2);
                                    frames.add(frontFrame3);
                                    frames.add(frontFrame4);
                                    frames.add(frontFrame5);
                                    frames.add(backFrame1);
                                    frames.add(backFrame2);
                                    frames.add(backFrame3);
                                    frames.add(backFrame4);
                                    frames.add(backFrame5);
                                }
                                if (faces == 6) {
                                    frames.add(topFrame1);
                                    frames.add(topFrame2);
                                    frames.add(topFrame3);
                                    frames.add(topFrame4);
                                    frames.add(topFrame5);
                                    frames.add(bottomFrame1);
                                    frames.add(bottomFrame2);
                                    frames.add(bottomFrame3);
                                    frames.add(bottomFrame4);
                                    frames.add(bottomFrame5);
                                }
                                // The ingredients converge on a point 2.25 blocks above the core
                                // block's lower corner, centred in its column. Example: a core at
                                // (100, 64, 200) gives centerX 100, centerZ 200 and centerY 66.25,
                                // so the target is (100.5, 66.25, 200.5).
                                Location center = attachedTo.getLocation().clone().add(0, 2.25, 0);
                                int centerX = (int) Math.floor(center.getX());
                                int centerZ = (int) Math.floor(center.getZ());
                                double centerY = center.getY();
                                for (ItemFrame frame : frames) {
                                    Location loc = frame.getLocation().clone();
                                    // Rounding the frame's x and z up and stepping back half a
                                    // block puts the spawn point at the centre of the frame's
                                    // block column. Example: a frame at x 102.97 becomes 103 - 0.5
                                    // = 102.5.
                                    int x = (int) Math.ceil(loc.getX());
                                    int z = (int) Math.ceil(loc.getZ());
                                    loc.setX(x - 0.5);
                                    loc.setZ(z - 0.5);
                                    // Empty frames still take part in the recipe lists but spawn
                                    // no floating item.
                                    if (!frame.getItem().getType().equals(Material.AIR)) {
                                        ItemStack itemStack = frame.getItem();
                                        // The floating copy is spawned from the frame's stack; the
                                        // frames themselves are only emptied after all the tasks
                                        // are scheduled.
                                        Item item = frame.getWorld().dropItem(loc, itemStack);
                                        // Without gravity the item drifts in a straight line, and
                                        // the large pickup delay keeps players from collecting it
                                        // during the ritual.
                                        item.setGravity(false);
                                        item.setPickupDelay(100000);
                                        // Each velocity component is one fifty-fifth of the offset
                                        // to the target. Example: moving from x 102.5 towards
                                        // 100.5 gives an x speed of -2 / 55, about -0.036 blocks
                                        // per tick.
                                        item.setVelocity(new Vector(((centerX + 0.5) - loc.getX()) / 55, (centerY - loc.getY()) / 55, ((centerZ + 0.5) - loc.getZ()) / 55));
                                        animatedItems.add(item);
                                    }
                                }
                                // Players within 32 blocks of the base frame are collected once,
                                // so players who arrive later see no particles or sounds from this
                                // craft.
                                List<Player> nearbyPlayers = new ArrayList<>();
                                for (Entity entity : baseFrame.getNearbyEntities(32, 32, 32)) {
                                    if (entity instanceof Player) nearbyPlayers.add((Player) entity);
                                }
                                // Eight particle types, the first repeated at the end, that the
                                // animation cycles through.
                                Particle[] particles = {Particle.VILLAGER_HAPPY, Particle.DRAGON_BREATH, Particle.SPELL_INSTANT, Particle.CRIT_MAGIC, Particle.CRIT, Particle.TOTEM, Particle.SPELL_WITCH, Particle.VILLAGER_HAPPY};
                                // Lambdas may only capture effectively final locals, so the tick
                                // count and the later result item are kept in mutable holders.
                                AtomicInteger ticks = new AtomicInteger();
                                AtomicReference<Item> resultItem = new AtomicReference<>();
                                // Runs every tick from one tick after the click, so ticks reads 1
                                // on the first run and roughly tracks the delays used by the tasks
                                // below; the id is kept so the tick-190 task can cancel it.
                                int taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
                                    ticks.getAndIncrement();
                                    for (Item animatedItem : animatedItems) {
                                        Location itemLocation = animatedItem.getLocation();
                                        // At tick 181, one tick after the result appears, the
                                        // floating ingredients are removed; the list still holds
                                        // them, so the loop keeps visiting them until the task is
                                        // cancelled.
                                        if (ticks.get() == 181) {
                                            animatedItem.remove();
                                        }
                                        for (Player p : nearbyPlayers) {
                                            // The particle changes every five ticks and wraps
                                            // after eight steps. Example: tick 12 gives floor(2.4)
                                            // = 2, the third entry; tick 43 gives 8 % 8 = 0, back
                                            // to the first.
                                            p.spawnParticle(particles[(int) Math.floor(ticks.get() / 5.0) % 8], itemLocation, 3);
                                            // The sound replays each tick for every item and
                                            // player until tick 139 and is stopped at tick 188,
                                            // just before cancellation at 190; both sit inside the
                                            // item loop, so with no floating items there are
                                            // neither sounds nor particles.
                                            if (ticks.get() < 140) p.playSound(itemLocation, Sound.AMBIENT_CAVE, 2.0f, 1.0f);
                                            if (ticks.get() == 188) p.stopSound(Sound.AMBIENT_CAVE);
                                        }
                                    }
                                }, 1, 1);
                                // At tick 180 the result appears 1.5 blocks above the base frame,
                                // glowing, weightless and not collectable, sinking at 0.15 blocks
                                // per tick.
                                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
                                    resultItem.set(frames.get(0).getWorld().dropItem(frames.get(0).getLocation().clone().add(0, 1.5, 0), result));
                                    resultItem.get().setPickupDelay(100000);
                                    resultItem.get().setGravity(false);
                                    resultItem.get().setGlowing(true);
                                    Vector velocity = new Vector(0, -0.15, 0);
                                    resultItem.get().setVelocity(velocity);
                                }, 180);
                                // baseFrame is reassigned above and so is not effectively final;
                                // this copy lets the lambda capture it.
                                ItemFrame finalBaseFrame = baseFrame;
                                // At tick 190 the repeating task is stopped and the end event is
                                // fired with the player, core location, base frame, result stack
                                // and floating result item; the 180-tick task has already run by
                                // then, so resultItem is set.
                                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
                                    Bukkit.getScheduler().cancelTask(taskID);
                                    PlayerFusionCraftEndEvent craftingEndEvent = new PlayerFusionCraftEndEvent(e.getPlayer(), attachedTo.getLocation(), finalBaseFrame, result, resultItem.get());
                                    Bukkit.getPluginManager().callEvent(craftingEndEvent);
                                    // The floating result is removed whether or not the event is
                                    // cancelled.
                                    resultItem.get().remove();
                                    // Only an uncancelled end event puts the result into the base
                                    // frame and shows the explosion; a cancelled one leaves the
                                    // base frame empty, because its item was cleared when the
                                    // ritual began.
                                    if (!craftingEndEvent.isCancelled()) {
                                        finalBaseFrame.setItem(result);
                                        for (Player p : nearbyPlayers)
                                            p.spawnParticle(Particle.EXPLOSION_LARGE, finalBaseFrame.getLocation(), 10);
                                    }
                                }, 190);
                                // Every frame in the list, base included, is emptied right after
                                // scheduling, so the ingredients are used up when the ritual
                                // starts, not when it ends.
                                for (ItemFrame frame : frames) frame.setItem(null);
                            } else e.getPlayer().sendMessage(plugin.getConfig().getString("messages.recipe-not-found").replace('&', '§'));
                        } else e.getPlayer().sendMessage(plugin.getConfig().getString("messages.no-craft-permission").replace('&', '§'));
                    }
                } else e.getPlayer().sendMessage(plugin.getConfig().getString("messages.injector-blocks-not-the-same").replace('&', '§'));
            }
        }
    }
}
