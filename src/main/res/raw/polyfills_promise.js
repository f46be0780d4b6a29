// Placeholder for the web player's core file polyfills_promise.js (the core can't be had here).
