// Placeholder for the web player's core file mobile_workarounds.js (the core can't be had here).
