// Placeholder for the web player's core file html5_provider_mobile.js (the core can't be had here).
