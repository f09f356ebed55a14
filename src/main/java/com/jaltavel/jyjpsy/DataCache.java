package com.jaltavel.jyjpsy;

import com.jaltavel.jyjpsy.database.DatabaseHelper;
import com.jaltavel.jyjpsy.model.AlbumPhoto;
import com.jaltavel.jyjpsy.model.Comment;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.model.PhotoAlbum;
import com.jaltavel.jyjpsy.model.Topic;
import com.jaltavel.jyjpsy.model.User;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-memory copy of the stored entities, loaded once from the database by AppConfig.init.
 * The lists are read and changed from UI and background threads, so they are copy-on-write.
 */
public class DataCache {

    private static DataCache instance = new DataCache();

    private final List games = new CopyOnWriteArrayList();
    private final List topics = new CopyOnWriteArrayList();
    private final List comments = new CopyOnWriteArrayList();
    private final List photos = new CopyOnWriteArrayList();
    private final List<User> users = new CopyOnWriteArrayList<User>();
    private PhotoAlbum lastAlbum;

    public static DataCache getInstance() {
        return instance;
    }

    /**
     * Replaces the cache with a new one filled from the database.
     */
    static void load(DatabaseHelper db) {
        DataCache cache = new DataCache();
        cache.games.addAll(db.queryAll(Game.class));
        cache.topics.addAll(db.queryAll(Topic.class));
        List rows = db.queryAll(Comment.class);
        Collections.sort(rows);
        cache.comments.addAll(rows);
        cache.photos.addAll(db.queryAll(AlbumPhoto.class));
        cache.users.addAll(db.queryAll(User.class));
        instance = cache;
    }

    public List getGames() {
        return games;
    }

    public void addGame(Game game) {
        games.add(game);
    }

    public List getTopics() {
        return topics;
    }

    public void addTopic(Topic topic) {
        topics.add(topic);
    }

    public List getComments() {
        return comments;
    }

    /**
     * Inserts after every comment that sorts before or with it, so the list stays newest first.
     */
    public synchronized void insertSorted(Comment comment) {
        int i = 0;
        while (i < comments.size() && comment.compareTo(comments.get(i)) >= 0) {
            i++;
        }
        comments.add(i, comment);
    }

    public List getPhotos() {
        return photos;
    }

    public void addPhoto(AlbumPhoto photo) {
        photos.add(photo);
    }

    public List<User> getUsers() {
        return users;
    }

    public void addUser(User user) {
        users.add(user);
    }

    /**
     * Every new PhotoAlbum registers itself here, so this is the latest album.
     */
    public void setLastAlbum(PhotoAlbum album) {
        lastAlbum = album;
    }

    public PhotoAlbum getLastAlbum() {
        return lastAlbum;
    }
}
