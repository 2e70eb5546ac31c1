/* Plain stand-in for the IKEv2 engine's native bridge library: Ikev2Factory only loads it. */
