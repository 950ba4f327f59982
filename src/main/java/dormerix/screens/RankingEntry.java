/*
 * A ranking row that uses the owning RankingScreen's bar sprite for all four image states. Each
 * paint first slides posX toward homeX at three screen widths per second, clamped so it stops at
 * homeX. It then draws the background and the name, time and rank text, each centred vertically
 * between posY and bottomY.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.ui.ListItem;
import dormerix.graphics.SpriteRenderer;

final class RankingEntry extends ListItem
{
    private final RankingScreen owner;
    
    public RankingEntry(final RankingScreen owner, final int x, final int y, final int id) {
        // The y argument is not used; the base item always gets 0 for y.
        super(x, 0, RankingScreen.getBarImage(owner), RankingScreen.getBarImage(owner), RankingScreen.getBarImage(owner), RankingScreen.getBarImage(owner), id);
        this.owner = owner;
        this.visible = true;
    }
    
    public final void paint() {
        if (this.targetX > this.homeX && this.posX > this.homeX) {
            // Step size is frameTime * 3 * screenWidth / 1000. For example, a 40 ms frame on a
            // 240-wide screen moves the row 28 pixels.
            this.posX -= Game.frameTime * 3 * Game.screenWidth / 1000;
            if (this.posX < this.homeX) {
                this.posX = this.homeX;
            }
        }
        // This is the mirror case for rows coming in from the left; the clamp stops them at homeX.
        if (this.targetX < this.homeX && this.posX < this.homeX) {
            this.posX += Game.frameTime * 3 * Game.screenWidth / 1000;
            if (this.posX > this.homeX) {
                this.posX = this.homeX;
            }
        }
        if (this.visible) {
            // When not highlighted, images[2] is the background and the pressed overlay is drawn
            // even if images[2] is null. When highlighted, nothing is drawn if images[0] is null,
            // not even the overlay.
            if (!this.highlighted) {
                if (this.images[2] != null) {
                    SpriteRenderer.draw(this.images[2], this.posX, this.posY, 20);
                }
                if (this.pressed) {
                    SpriteRenderer.draw(this.pressedImage, this.posX, this.posY, 20);
                }
            }
            else if (this.images[0] != null) {
                SpriteRenderer.draw(this.images[0], this.posX, this.posY, 20);
                if (this.pressed) {
                    SpriteRenderer.draw(this.pressedImage, this.posX, this.posY, 20);
                }
            }
            if (this.name != null && this.name.length() > 0) {
                // Half the row span from posX, minus 1.5 font heights. The draw below adds one
                // font height, so the name ends up half a font height left of the middle.
                final int nameX = this.posX + (this.rightX - this.homeX) / 2 - Game.font.getHeight() * 3 / 2;
                final int centerY = (this.posY + this.bottomY) / 2;
                InputEvent.drawText(this.name, nameX + Game.font.getHeight(), centerY, 3, this.labelStyle);
            }
            if (this.time != null && this.time.length() > 0) {
                // The time sits right of the middle by a third of the bar width plus half a font
                // height.
                final int timeX = this.posX + (this.rightX - this.homeX) / 2 + RankingScreen.getBarImage(this.owner).getWidth() / 3 + Game.font.getHeight() / 2;
                final int centerY = (this.posY + this.bottomY) / 2;
                InputEvent.drawText(this.time, timeX, centerY, 3, this.labelStyle);
            }
            if (this.rank != null) {
                // The rank is drawn 1.5 font heights in from the row's left edge.
                final int rankX = this.posX + Game.font.getHeight() * 3 / 2;
                final int centerY = (this.posY + this.bottomY) / 2;
                InputEvent.drawText(Game.font.format(this.rank), rankX, centerY, 3, this.labelStyle);
            }
        }
    }
}
