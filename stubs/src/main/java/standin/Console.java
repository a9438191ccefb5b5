// The stand-in server's console (not part of any real server): starts a Server with the plug-in jars
// or folders given as arguments, then reads one action a line from standard input and prints what the
// player would see. The actions are listed in the README.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Switch;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class Console {
    private final PrintStream out;
    private final Server server;
    private final CommandSender consoleSender;

    public Console(File root, PrintStream out, List<File> plugins) {
        this.out = out;
        consoleSender = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println("[console] " + message);
            }

            @Override
            public boolean hasPermission(String name) {
                // Every permission is granted here, even one a plugin.yml declares with default
                // false; a Bukkit console sender goes by each permission's default for an
                // operator, so it lacks those.
                return true;
            }
        };
        server = new Server(root, out, plugins);
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Console console = new Console(new File("."), out, Arrays.stream(args).map(File::new).toList());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null)
            if (!console.run(line)) return;
        console.run("stop");
    }

    /**
     * Runs one action; false once the server has stopped.
     */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        Player player = server.getPlayer();
        PlayerInventory inventory = player.getInventory();
        World world = player.getWorld();
        try {
            switch (words[0]) {
                case "console":
                    server.dispatchCommand(consoleSender, line.trim().substring(7).trim().replaceFirst("^/", ""));
                    break;
                case "give":
                    ItemStack item = new ItemStack(Material.valueOf(words[1].toUpperCase()), words.length > 2 ? Integer.parseInt(words[2]) : 1);
                    if (words.length > 3) {
                        ItemMeta meta = item.getItemMeta();
                        meta.setDisplayName(String.join(" ", Arrays.copyOfRange(words, 3, words.length)));
                        item.setItemMeta(meta);
                    }
                    inventory.addItem(item);
                    inventory.setHeldItemSlot(inventory.slotOf(item));
                    out.println("Holding " + inventory.getItemInMainHand());
                    break;
                case "hold":
                    inventory.setHeldItemSlot(Integer.parseInt(words[1]));
                    out.println("Holding " + inventory.getItemInMainHand());
                    break;
                case "inv":
                    for (int slot = 0; slot < inventory.getSize(); slot++)
                        if (inventory.getItem(slot) != null)
                            out.println((slot == inventory.getHeldItemSlot() ? "*" : " ") + slot + " " + inventory.getItem(slot));
                    break;
                case "place":
                    place(player, block(world, words), BlockFace.valueOf(words[4].toUpperCase()));
                    break;
                case "setblock":
                    block(world, words).setType(Material.valueOf(words[4].toUpperCase()));
                    out.println("Set " + block(world, words));
                    break;
                case "break":
                    Block broken = block(world, words);
                    ItemFrame frame = frameIn(broken);
                    if (frame != null) {
                        call(new HangingBreakEvent(frame));
                        frame.remove();
                        out.println("Broke " + frame);
                    } else if (broken.getType() != Material.AIR) {
                        // The block is cleared whatever the listeners do with the event, whereas
                        // on a Bukkit server a cancelled BlockBreakEvent leaves the block in
                        // place.
                        call(new BlockBreakEvent(broken));
                        out.println("Broke " + broken);
                        broken.setType(Material.AIR);
                    }
                    break;
                case "click":
                    click(player, block(world, words));
                    break;
                case "tick":
                    int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    for (int i = 0; i < ticks; i++) server.tick();
                    out.println("After " + ticks + " ticks the player got " + player.takeEffects());
                    break;
                case "look":
                    int r = words.length > 4 ? Integer.parseInt(words[4]) : 0;
                    Block centre = block(world, words);
                    for (int x = -r; x <= r; x++)
                        for (int y = -r; y <= r; y++)
                            for (int z = -r; z <= r; z++) {
                                Block block = centre.getRelative(x, y, z);
                                if (block.getType() != Material.AIR) out.println(block);
                                for (Entity entity : world.getEntities())
                                    if (entity.getLocation().getBlock() == block) out.println(entity);
                            }
                    break;
                case "perm":
                    player.setPermission(words[1], Boolean.parseBoolean(words[2]));
                    out.println(words[1] + " = " + player.hasPermission(words[1]));
                    break;
                case "reload":
                    server.reload();
                    break;
                case "stop":
                    server.shutdown();
                    return false;
                default:
                    if (words[0].startsWith("/")) server.dispatchCommand(player, line.trim().substring(1));
                    else if (!words[0].isEmpty()) out.println("Unknown action: " + words[0]);
            }
        } catch (RuntimeException e) {
            out.println("Cannot do that: " + e);
        }
        return true;
    }

    /**
     * The held item against a block's face: an item frame hangs in the block beyond that face,
     * 1/32 off it and facing away; a block is set there, a button attached to that face.
     */
    private void place(Player player, Block against, BlockFace face) {
        ItemStack held = player.getInventory().getItemInMainHand();
        Block target = against.getRelative(face);
        if (held.getType() == Material.ITEM_FRAME) {
            double offset = 0.5 - 1 / 32.0;
            Location location = target.getLocation().add(0.5 - face.getModX() * offset, 0.5 - face.getModY() * offset, 0.5 - face.getModZ() * offset);
            ItemFrame frame = new ItemFrame(new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(),
                    (float) Math.toDegrees(Math.atan2(-face.getModX(), face.getModZ())), -90f * face.getModY()));
            call(new HangingPlaceEvent(frame, player));
            out.println("Hung " + frame);
        } else if (held.getType().isBlock() && held.getType() != Material.AIR) {
            target.setType(held.getType());
            if (target.getBlockData() instanceof Switch)
                target.setBlockData(new Switch(face == BlockFace.UP ? Switch.Face.FLOOR : face == BlockFace.DOWN ? Switch.Face.CEILING : Switch.Face.WALL,
                        face.getModY() == 0 ? face : BlockFace.NORTH));
            // The block stays set and the held item is still used up whatever the listeners do,
            // whereas a Bukkit server undoes a placement whose BlockPlaceEvent is cancelled.
            call(new BlockPlaceEvent(target, held));
            out.println("Placed " + target);
        } else {
            out.println("Cannot place " + held);
            return;
        }
        held.setAmount(held.getAmount() - 1);
    }

    /**
     * A right-click: the held item goes into an empty frame in that block, else the block is clicked.
     */
    private void click(Player player, Block block) {
        ItemFrame frame = frameIn(block);
        if (frame == null) {
            out.println("Clicked " + block);
            call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
            return;
        }
        // No event reaches plug-ins when a frame is right-clicked, whereas a Bukkit server first
        // calls PlayerInteractEntityEvent and leaves the frame alone if that is cancelled.
        ItemStack held = player.getInventory().getItemInMainHand();
        if (frame.getItem().getType() == Material.AIR && held.getType() != Material.AIR) {
            frame.setItem(held);
            held.setAmount(held.getAmount() - 1);
        }
        out.println("Frame " + frame);
    }

    private ItemFrame frameIn(Block block) {
        for (Entity entity : block.getWorld().getEntities())
            if (entity instanceof ItemFrame && entity.getLocation().getBlock() == block) return (ItemFrame) entity;
        return null;
    }

    private static Block block(World world, String[] words) {
        return world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
    }
}
