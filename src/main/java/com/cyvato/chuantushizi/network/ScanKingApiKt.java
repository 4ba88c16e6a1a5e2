package com.cyvato.chuantushizi.network;

import g5.Unit;

import i6.Json;
import i6.JsonBuilder;
import i6.JsonConfiguration;
import i6.JsonImpl;

import r5.Function1;

import s5.Intrinsics;

/**
 * Shared JSON configuration and the main service instance for the backend.
 */
public final class ScanKingApiKt {
    private static final Json json;

    static {
        Function1 builderAction = new Function1() {
            public final void invoke(JsonBuilder $this$Json) {
                Intrinsics.i($this$Json, "$this$Json");
                // Builder flags are switched from the defaults; the last one is turned off.
                $this$Json.c = true;
                $this$Json.h = true;
                $this$Json.b = false;
                $this$Json.d = true;
            }
            @Override
            public Object invoke(final Object p1) {
                invoke((JsonBuilder) p1);
                return Unit.a;
            }
        };
        JsonBuilder builder = new JsonBuilder(Json.d_3);
        builderAction.invoke(builder);
        // Checks the configuration the same way the standard Json builder does. A custom class
        // discriminator cannot be combined with array polymorphism.
        if (builder.i && !Intrinsics.d(builder.j, "type")) {
            throw new IllegalArgumentException("Class discriminator should not be specified when array polymorphism is specified");
        }
        if (!builder.f) {
            // Without pretty printing, the indent must stay at its default of four spaces.
            if (!Intrinsics.d(builder.g, "    ")) {
                throw new IllegalArgumentException("Indent should not be specified when default printing mode is used");
            }
        } else if (!Intrinsics.d(builder.g, "    ")) {
            // A custom pretty print indent may only hold whitespace characters
            String indent = builder.g;
            boolean onlyWhitespace = true;
            // A custom indent may contain only space, tab, carriage return and newline. For
            // example, "\t" passes and "--" throws.
            for (int index = 0; index < indent.length(); index++) {
                char ch = indent.charAt(index);
                if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                    onlyWhitespace = false;
                    break;
                }
            }
            if (!onlyWhitespace) {
                throw new IllegalArgumentException(Intrinsics.n(builder.g,
                        "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had "));
            }
        }
        JsonConfiguration configuration = new JsonConfiguration(builder.a, builder.c, builder.d, builder.e, builder.f,
                builder.b, builder.g, builder.h, builder.i, builder.j, builder.k, builder.l);
        json = new JsonImpl(configuration, builder.m);
    }

    public static final Json getJson() {
        return json;
    }

    /**
     * Created when the class loads, so ScanKingApi.Companion.init must already have run. Otherwise
     * class loading fails.
     */
    private static final ScanKingApiInterface scanKingApi = new ScanKingApi().getService(ScanKingApiInterface.class);

    public static final ScanKingApiInterface getScanKingApi() {
        return scanKingApi;
    }
}
