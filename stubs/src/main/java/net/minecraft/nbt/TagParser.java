// Stand-in for Minecraft 26.1's TagParser: hands SNBT to adventure-nbt's TagStringIO and converts its tags.
package net.minecraft.nbt;

import java.io.IOException;

import net.kyori.adventure.nbt.ArrayBinaryTag;
import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.ByteBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.kyori.adventure.nbt.FloatBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.LongBinaryTag;
import net.kyori.adventure.nbt.ShortBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

public final class TagParser {
    /**
     * Bad SNBT throws an IOException from adventure-nbt here, where Minecraft's parser throws
     * CommandSyntaxException.
     */
    public static CompoundTag parseCompoundFully(String snbt) throws IOException {
        return (CompoundTag) convert(TagStringIO.get().asCompound(snbt));
    }

    private static Tag convert(BinaryTag tag) {
        return switch (tag) {
            case CompoundBinaryTag compound -> {
                CompoundTag result = new CompoundTag();
                for (String key : compound.keySet())
                    result.put(key, convert(compound.get(key)));
                yield result;
            }
            case ListBinaryTag list -> {
                ListTag result = new ListTag();
                for (BinaryTag element : list)
                    result.add(convert(element));
                yield result;
            }
            // Unlike Minecraft, which yields ByteArrayTag, IntArrayTag or LongArrayTag for typed
            // arrays, this stub turns each array into a ListTag of single number tags.
            case ArrayBinaryTag array -> {
                ListTag result = new ListTag();
                for (Object value : (Iterable<?>) array)
                    result.add(switch (value) {
                        case Byte number -> new ByteTag(number);
                        case Integer number -> new IntTag(number);
                        default -> new LongTag((Long) value);
                    });
                yield result;
            }
            case StringBinaryTag string -> new StringTag(string.value());
            case ByteBinaryTag number -> new ByteTag(number.value());
            case ShortBinaryTag number -> new ShortTag(number.value());
            case IntBinaryTag number -> new IntTag(number.value());
            case LongBinaryTag number -> new LongTag(number.value());
            case FloatBinaryTag number -> new FloatTag(number.value());
            case DoubleBinaryTag number -> new DoubleTag(number.value());
            default -> throw new IllegalArgumentException("Unsupported tag: " + tag);
        };
    }
}
