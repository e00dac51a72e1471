/*
 * The framework's store for MappableEntity beans, in its plainest form: one file per configurable
 * in a directory, holding node name to properties, written with Java serialization so that the
 * values keep their types. Nodes stay in the order they were first saved.
 */
package com.welvera.osgi.fw.persistence.service;

import com.welvera.osgi.fw.persistence.entity.MappableEntity;
import com.welvera.osgi.fw.persistence.service.exception.PersistenceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Persistence of mappable entities.
 */
public class PersistenceService {

	/** The directory holding the data. */
	private final File directory;

	/**
	 * Instantiates a new persistence service, creating the directory when missing.
	 *
	 * @param directory the directory holding the data
	 */
	public PersistenceService(File directory) {
		this.directory = directory;
		directory.mkdirs();
	}

	/**
	 * Keeps the entity's properties under its configurable and node name, replacing that node.
	 *
	 * @param entity the entity
	 * @throws PersistenceException on an I/O failure
	 */
	public void save(MappableEntity entity) throws PersistenceException {
		LinkedHashMap<String, Map<String, Object>> nodes = read(entity.getConfigurable());
		nodes.put(entity.getNodeName(), new HashMap<>(entity.toMap()));
		write(entity.getConfigurable(), nodes);
	}

	/**
	 * Drops the entity's node.
	 *
	 * @param entity the entity
	 * @throws PersistenceException on an I/O failure
	 */
	public void delete(MappableEntity entity) throws PersistenceException {
		LinkedHashMap<String, Map<String, Object>> nodes = read(entity.getConfigurable());
		nodes.remove(entity.getNodeName());
		write(entity.getConfigurable(), nodes);
	}

	/**
	 * Loads the nodes of a configurable.
	 *
	 * @param configurable the configurable
	 * @return node name to properties, in the order the nodes were first saved; empty when nothing is stored
	 * @throws PersistenceException on an I/O failure
	 */
	public Map<String, Map<String, Object>> load(String configurable) throws PersistenceException {
		return read(configurable);
	}

	/**
	 * Drops every node of a configurable.
	 *
	 * @param configurable the configurable
	 * @throws PersistenceException on an I/O failure
	 */
	public void deleteAll(String configurable) throws PersistenceException {
		File file = file(configurable);
		if (file.exists() && !file.delete()) {
			throw new PersistenceException("Cannot delete " + file);
		}
	}

	private File file(String configurable) {
		return new File(directory, configurable + ".ser");
	}

	@SuppressWarnings("unchecked")
	private LinkedHashMap<String, Map<String, Object>> read(String configurable) throws PersistenceException {
		File file = file(configurable);
		if (!file.exists()) {
			return new LinkedHashMap<>();
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (LinkedHashMap<String, Map<String, Object>>) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new PersistenceException("Cannot read " + file, e);
		}
	}

	private void write(String configurable, LinkedHashMap<String, Map<String, Object>> nodes) throws PersistenceException {
		File file = file(configurable);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(nodes);
		} catch (IOException e) {
			throw new PersistenceException("Cannot write " + file, e);
		}
	}
}
