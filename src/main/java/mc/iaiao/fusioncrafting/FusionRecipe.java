/*
 * Holds one fusion recipe: the face count (2, 4 or 6), the required button and injector-base
 * materials (null meaning any), the base and result items, and up to five ingredients for each of
 * six sides. The constructor validates its input and normalises every side to exactly five stacks,
 * padding with AIR and, for shapeless recipes, sorting them into a fixed order. The setters store
 * what they are given, with at most a size or value check and no padding or sorting.
 */
package mc.iaiao.fusioncrafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class FusionRecipe {

    /**
     * Button materials a recipe may require; any other non-null button is rejected.
     */
    public final static Material[] BUTTONS = new Material[]{Material.BIRCH_BUTTON, Material.ACACIA_BUTTON, Material.DARK_OAK_BUTTON, Material.JUNGLE_BUTTON, Material.OAK_BUTTON, Material.SPRUCE_BUTTON, Material.STONE_BUTTON};

    private Material button;
    private Material injectorsBaseMaterial;
    private boolean shaped;
    private ItemStack base;


    private ItemStack result;
    private int faces;
    private List<ItemStack> left = new ArrayList<>();
    private List<ItemStack> right = new ArrayList<>();
    private List<ItemStack> front = new ArrayList<>();
    private List<ItemStack> back = new ArrayList<>();
    private List<ItemStack> top = new ArrayList<>();
    private List<ItemStack> bottom = new ArrayList<>();


    /**
     * Each failed check logs a warning and returns early, leaving any field not yet assigned at
     * its default, such as faces 0, a null button or empty ingredient lists.
     */
    public FusionRecipe(int faces, Material button, Material injectorsBaseMaterial, boolean shaped, ItemStack base, ItemStack result, List<ItemStack> left, List<ItemStack> right, List<ItemStack> front, List<ItemStack> back, List<ItemStack> top, List<ItemStack> bottom) {
        if (!Arrays.asList(2, 4, 6).contains(faces)) {
            Bukkit.getLogger().warning("Invalid faces count");
            return;
        }
        // Six faces need top/bottom and front/back, four faces need front/back
        switch (faces) {
            // Case 6 has no break, so a six-face recipe also falls into the front/back check
            // below; two faces need neither pair.
            case 6:
                if (top == null || bottom == null) {
                    Bukkit.getLogger().warning("No top/bottom ingredients");
                    return;
                }
            case 4:
                if (front == null || back == null) {
                    Bukkit.getLogger().warning("No front/back ingredients");
                    return;
                }
        }
        this.faces = faces;
        if (button != null) {
            if (!Arrays.asList(BUTTONS).contains(button)) {
                Bukkit.getLogger().warning("Button material is invalid");
                return;
            }
        }
        // Front, back, top and bottom may be null here, so they are null-checked before their
        // sizes are read; left and right are used directly.
        if (left.size() > 5 || right.size() > 5 || (front != null && front.size() > 5) || (back != null && back.size() > 5) || (top != null && top.size() > 5) || (bottom != null && bottom.size() > 5)) {
            Bukkit.getLogger().warning("Too many ingredients, max 5");
            return;
        }
        this.button = button;
        this.injectorsBaseMaterial = injectorsBaseMaterial;
        this.shaped = shaped;
        this.result = result;
        this.base = base;
        // Pads every side to five entries with AIR. For example, left [STONE, DIRT] becomes
        // [STONE, DIRT, AIR, AIR, AIR], and a null side becomes five AIR stacks.
        for (int i = 0; i < 5; i++) {
            if (left.size() >= i + 1)
                this.left.add(left.get(i));
            else this.left.add(new ItemStack(Material.AIR));
            if (right.size() >= i + 1)
                this.right.add(right.get(i));
            else this.right.add(new ItemStack(Material.AIR));
            if (front != null && front.size() >= i + 1)
                this.front.add(front.get(i));
            else this.front.add(new ItemStack(Material.AIR));
            if (back != null && back.size() >= i + 1)
                this.back.add(back.get(i));
            else this.back.add(new ItemStack(Material.AIR));
            if (top != null && top.size() >= i + 1)
                this.top.add(top.get(i));
            else this.top.add(new ItemStack(Material.AIR));
            if (bottom != null && bottom.size() >= i + 1)
                this.bottom.add(bottom.get(i));
            else this.bottom.add(new ItemStack(Material.AIR));
        }
        // Shapeless recipes sort each side by the stack's string form, so the stored order no
        // longer depends on the order in which the ingredients were listed.
        if (!shaped) {
            this.left.sort(Comparator.comparing(ItemStack::toString));
            this.right.sort(Comparator.comparing(ItemStack::toString));
            this.front.sort(Comparator.comparing(ItemStack::toString));
            this.back.sort(Comparator.comparing(ItemStack::toString));
            this.top.sort(Comparator.comparing(ItemStack::toString));
            this.bottom.sort(Comparator.comparing(ItemStack::toString));
        }
    }

    /**
     * Null is accepted and clears the button requirement; a non-null value outside BUTTONS is
     * logged and ignored.
     */
    public void setButton(Material button) {
        if (button != null && !Arrays.asList(BUTTONS).contains(button)) {
            Bukkit.getLogger().warning("Button material is invalid");
            return;
        }
        this.button = button;
    }

    public void setInjectorsBaseMaterial(Material base) {
        this.injectorsBaseMaterial = base;
    }

    /**
     * Changing shaped here does not re-sort the lists stored by the constructor.
     */
    public void setShaped(boolean shaped) {
        this.shaped = shaped;
    }

    /**
     * Unlike the constructor, this and the other side setters store the given list itself, with no
     * AIR padding or sorting, so afterwards a side may hold fewer than five stacks.
     */
    public void setLeft(List<ItemStack> ingredients) {
        if (ingredients.size() > 5) {
            Bukkit.getLogger().warning("Too many ingredients, max 5");
            return;
        }
        this.left = ingredients;
    }

    public void setRight(List<ItemStack> ingredients) {
        if (ingredients.size() > 5) {
            Bukkit.getLogger().warning("Too many ingredients, max 5");
            return;
        }
        this.right = ingredients;
    }

    public void setFront(List<ItemStack> ingredients) {
        if (ingredients.size() > 5) {
            Bukkit.getLogger().warning("Too many ingredients, max 5");
            return;
        }
        this.front = ingredients;
    }

    public void setBack(List<ItemStack> ingredients) {
        if (ingredients.size() > 5) {
            Bukkit.getLogger().warning("Too many ingredients, max 5");
            return;
        }
        this.back = ingredients;
    }

    public void setTop(List<ItemStack> ingredients) {
        if (ingredients.size() > 5) {
            Bukkit.getLogger().warning("Too many ingredients, max 5");
            return;
        }
        this.top = ingredients;
    }

    public void setBottom(List<ItemStack> ingredients) {
        if (ingredients.size() > 5) {
            Bukkit.getLogger().warning("Too many ingredients, max 5");
            return;
        }
        this.bottom = ingredients;
    }

    public void setBase(ItemStack base) {
        this.base = base;
    }

    public void setResult(ItemStack result) {
        this.result = result;
    }

    public int getFaces() {
        return faces;
    }

    public Material getButton() {
        return button;
    }

    public Material getInjectorsBaseMaterial() {
        return injectorsBaseMaterial;
    }

    /**
     * Returns the primitive field boxed as a Boolean, so the result is never null.
     */
    public Boolean isShaped() {
        return shaped;
    }

    public List<ItemStack> getLeft() {
        return left;
    }

    public List<ItemStack> getRight() {
        return right;
    }

    public List<ItemStack> getFront() {
        return front;
    }

    public List<ItemStack> getBack() {
        return back;
    }

    public List<ItemStack> getTop() {
        return top;
    }

    public List<ItemStack> getBottom() {
        return bottom;
    }

    public ItemStack getBase() {
        return base;
    }

    public ItemStack getResult() {
        return result;
    }

    /**
     * Values other than 2, 4 or 6 are ignored silently, whereas the constructor logs a warning for
     * them.
     */
    public void setFaces(int faces) {
        if (Arrays.asList(2, 4, 6).contains(faces))
            this.faces = faces;
    }
}
