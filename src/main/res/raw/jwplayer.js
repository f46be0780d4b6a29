// Placeholder for the web player's core file jwplayer.js (the core can't be had here).
