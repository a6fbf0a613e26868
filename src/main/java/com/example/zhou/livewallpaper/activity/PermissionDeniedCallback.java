package com.example.zhou.livewallpaper.activity;

/**
 * Told by CheckPermission when the user refuses to grant the overlay permission.
 */
public interface PermissionDeniedCallback {
    void no();
}
