// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.LivingEntity;

public class ClientboundHurtAnimationPacket implements Packet<ClientGamePacketListener> {
    /**
     * The entity is ignored; the real packet stores its id and hurt direction.
     */
    public ClientboundHurtAnimationPacket(LivingEntity entity) {
    }
}
