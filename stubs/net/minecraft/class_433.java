package net.minecraft;

/**
 * Stand-in for Minecraft's GameMenuScreen (the pause menu). Of its buttons only Disconnect is
 * stood in for, in the game's place: the bottom row of a 204-pixel column; it returns to the title
 * screen.
 */
public class class_433 extends class_437 {
    public class_433() {
        super(class_2561.method_43471("menu.game"));
    }

    @Override
    protected void method_25426() {
        this.method_37063(class_4185.method_46430(class_2561.method_43471("menu.disconnect"), button -> this.field_22787.method_1507(new class_442()))
            .method_46434(this.field_22789 / 2 - 102, this.field_22790 / 4 + 120 - 16, 204, 20).method_46431());
    }
}
