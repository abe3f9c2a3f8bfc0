// Stand-in for the host's net.minecraft.client.gui.components.AbstractButton.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draws flat rectangles and a centred label, while Minecraft blits its button sprites and
        // scrolls text that does not fit.
        int background = !active ? 0xFF2A2A2A : isHovered() ? 0xFF7A7A9A : 0xFF6A6A6A;
        guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, background);
        guiGraphics.renderOutline(getX(), getY(), width, height, isHovered() ? 0xFFFFFFFF : 0xFF000000);
        int textColor = active ? 0xFFFFFF : 0xA0A0A0;
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, textColor);
    }

    protected void defaultButtonNarrationText(NarrationElementOutput narrationElementOutput) {
    }
}
