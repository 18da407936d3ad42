package cn.quarovo.android;

/**
 * The game's sound, handed to the native engine with the surface; the engine plays through it.
 */
public class AudioEngine
{
    // Read by the engine: false keeps the game's sound from playing.
    private static volatile boolean sPlaying = false;

    public static void play()
    {
        sPlaying = true;
    }
}
