/*
 * Sets up the mod when NeoForge loads it. The constructor attaches payload registration and data
 * generation to the mod event bus, registers blocks, and subscribes each imported card effect
 * class to the global game event bus. registerPayloads declares six network messages, each with a
 * direction, a codec and a handler. gatherData adds a block tag provider when server data is
 * generated. The only shared state is the static MOD_ID and LOGGER.
 */
package com.example.corruptioncards;

import com.example.corruptioncards.card.effects.BackToTheOldDaysEffect;
import com.example.corruptioncards.card.effects.BedrockSkeletonEffect;
import com.example.corruptioncards.card.effects.BoneMasterEffect;
import com.example.corruptioncards.card.effects.BountyOfTheHuntEffect;
import com.example.corruptioncards.card.effects.BrokenWeaponsEffect;
import com.example.corruptioncards.card.effects.ChainLightningEffect;
import com.example.corruptioncards.card.effects.ChickenChokeyEffect;
import com.example.corruptioncards.card.effects.CleanWorldEffect;
import com.example.corruptioncards.card.effects.ComboEffect;
import com.example.corruptioncards.card.effects.EscalationEffect;
import com.example.corruptioncards.card.effects.ExplosiveBarrelsEffect;
import com.example.corruptioncards.card.effects.FleshEaterEffect;
import com.example.corruptioncards.card.effects.GoldenTouchEffect;
import com.example.corruptioncards.card.effects.GreedyEarthEffect;
import com.example.corruptioncards.card.effects.InfallibleAimEffect;
import com.example.corruptioncards.card.effects.LapisEnchantingEffect;
import com.example.corruptioncards.card.effects.LuckyFindEffect;
import com.example.corruptioncards.card.effects.LuckyGambleEffect;
import com.example.corruptioncards.card.effects.LuckyKingEffect;
import com.example.corruptioncards.card.effects.MonsterChaosEffect;
import com.example.corruptioncards.card.effects.MonsterHordeEffect;
import com.example.corruptioncards.card.effects.MutationEffect;
import com.example.corruptioncards.card.effects.MysticalPotsEffect;
import com.example.corruptioncards.card.effects.NetheriteBabyEffect;
import com.example.corruptioncards.card.effects.NoiseAttractsEffect;
import com.example.corruptioncards.card.effects.RealityCrackEffect;
import com.example.corruptioncards.card.effects.ReinforcedPlatingEffect;
import com.example.corruptioncards.card.effects.SecondChanceEffect;
import com.example.corruptioncards.card.effects.SuperJumpEffect;
import com.example.corruptioncards.card.effects.VengeanceEffect;
import com.example.corruptioncards.card.effects.WatchersEffect;
import com.example.corruptioncards.card.effects.WindMaceZombiesEffect;
import com.example.corruptioncards.network.CheckCardStatusPacket;
import com.example.corruptioncards.network.EarthquakeShakePacket;
import com.example.corruptioncards.network.RequestActiveCardsPacket;
import com.example.corruptioncards.network.SelectCardPacket;
import com.example.corruptioncards.network.SyncActiveCardsPacket;
import com.example.corruptioncards.network.UpdateCardCachePacket;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The annotation value has to equal the mod id declared in the mod metadata, or NeoForge will not
 * match this class to the mod.
 */
@Mod(CorruptionCardsMod.MOD_ID)
public class CorruptionCardsMod {
    /**
     * Also used as the logger name, so log lines from this class are tagged with the mod id.
     */
    public static final String MOD_ID = "corruptioncards";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /**
     * NeoForge passes in the mod-specific event bus. Listeners added to it fire during loading,
     * not during gameplay.
     */
    public CorruptionCardsMod(IEventBus modEventBus) {
        LOGGER.info("Initializing Corruption Cards for Minecraft 1.21.1");

        // Payload registration and data gathering are mod-bus events. Adding these listeners to
        // NeoForge.EVENT_BUS instead would mean they are never called.
        modEventBus.addListener(this::registerPayloads);
        modEventBus.addListener(this::gatherData);

        // Block registration gets the mod bus because registry events are posted there, not on the
        // game bus.
        com.example.corruptioncards.block.ModBlocks.register(modEventBus);

        // Register card effect event handlers
        NeoForge.EVENT_BUS.register(BackToTheOldDaysEffect.class);
        // register(Class) only picks up static @SubscribeEvent methods of each class, so effect
        // handlers must be static to receive game events.
        NeoForge.EVENT_BUS.register(BoneMasterEffect.class);
        NeoForge.EVENT_BUS.register(ChainLightningEffect.class);
        NeoForge.EVENT_BUS.register(ExplosiveBarrelsEffect.class);
        NeoForge.EVENT_BUS.register(FleshEaterEffect.class);
        NeoForge.EVENT_BUS.register(GoldenTouchEffect.class);
        NeoForge.EVENT_BUS.register(GreedyEarthEffect.class);
        NeoForge.EVENT_BUS.register(LuckyFindEffect.class);
        NeoForge.EVENT_BUS.register(LuckyGambleEffect.class);
        NeoForge.EVENT_BUS.register(LuckyKingEffect.class);
        NeoForge.EVENT_BUS.register(MonsterChaosEffect.class);
        NeoForge.EVENT_BUS.register(MonsterHordeEffect.class);
        NeoForge.EVENT_BUS.register(MutationEffect.class);
        NeoForge.EVENT_BUS.register(SecondChanceEffect.class);
        NeoForge.EVENT_BUS.register(NoiseAttractsEffect.class);
        NeoForge.EVENT_BUS.register(VengeanceEffect.class);
        NeoForge.EVENT_BUS.register(ComboEffect.class);
        NeoForge.EVENT_BUS.register(WatchersEffect.class);
        NeoForge.EVENT_BUS.register(MysticalPotsEffect.class);
        NeoForge.EVENT_BUS.register(ChickenChokeyEffect.class);
        NeoForge.EVENT_BUS.register(SuperJumpEffect.class);
        NeoForge.EVENT_BUS.register(BrokenWeaponsEffect.class);
        NeoForge.EVENT_BUS.register(RealityCrackEffect.class);
        NeoForge.EVENT_BUS.register(BountyOfTheHuntEffect.class);
        NeoForge.EVENT_BUS.register(EscalationEffect.class);
        NeoForge.EVENT_BUS.register(ReinforcedPlatingEffect.class);
        NeoForge.EVENT_BUS.register(WindMaceZombiesEffect.class);
        NeoForge.EVENT_BUS.register(CleanWorldEffect.class);
        NeoForge.EVENT_BUS.register(LapisEnchantingEffect.class);
        NeoForge.EVENT_BUS.register(NetheriteBabyEffect.class);
        NeoForge.EVENT_BUS.register(InfallibleAimEffect.class);
        NeoForge.EVENT_BUS.register(BedrockSkeletonEffect.class);
    }

    /**
     * The version string is compared between client and server for this mod's channel. Bumping it
     * makes peers with the old value incompatible.
     */
    private void registerPayloads(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1.0.0");

        // Client-to-server message. The handler runs on the server for each SelectCardPacket
        // received from a player.
        registrar.playToServer(
                SelectCardPacket.TYPE,
                SelectCardPacket.STREAM_CODEC,
                (payload, context) -> SelectCardPacket.handle(payload, context)
        );

        // Server-to-client message, decoded with its codec and handled on the receiving client.
        registrar.playToClient(
                CheckCardStatusPacket.TYPE,
                CheckCardStatusPacket.STREAM_CODEC,
                (payload, context) -> CheckCardStatusPacket.handle(payload, context)
        );

        // Second client-to-server message. Its handler runs on the server when a client asks for
        // the active cards.
        registrar.playToServer(
                RequestActiveCardsPacket.TYPE,
                RequestActiveCardsPacket.STREAM_CODEC,
                (payload, context) -> RequestActiveCardsPacket.handle(payload, context)
        );

        // This handler is named handleData rather than handle like the others. Renaming either
        // side must keep the two in step.
        registrar.playToClient(
                EarthquakeShakePacket.TYPE,
                EarthquakeShakePacket.STREAM_CODEC,
                (payload, context) -> EarthquakeShakePacket.handleData(payload, context)
        );

        // Server-to-client message handled on the client through UpdateCardCachePacket.handle.
        registrar.playToClient(
                UpdateCardCachePacket.TYPE,
                UpdateCardCachePacket.STREAM_CODEC,
                (payload, context) -> UpdateCardCachePacket.handle(payload, context)
        );

        // Server-to-client message. Each registration pairs TYPE with its own STREAM_CODEC, so a
        // mismatched pair would break encoding or decoding.
        registrar.playToClient(
                SyncActiveCardsPacket.TYPE,
                SyncActiveCardsPacket.STREAM_CODEC,
                (payload, context) -> SyncActiveCardsPacket.handle(payload, context)
        );
    }

    /**
     * Called only during data generation runs, not in normal play. Its output is written through
     * the generator's PackOutput.
     */
    private void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();
        net.neoforged.neoforge.common.data.ExistingFileHelper existingFileHelper = event.getExistingFileHelper();

        // includeServer() gates the provider, so block tag files are only produced when server
        // data is requested. The lookup provider and file helper are passed through unchanged.
        generator.addProvider(
                event.includeServer(),
                new com.example.corruptioncards.datagen.ModBlockTagProvider(output, lookupProvider, existingFileHelper)
        );
    }
}
