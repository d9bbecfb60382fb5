/*
 * Bukkit entry point: on enable it fills the shared fields in vars, makes sure config.yml and the
 * PlayerData folder exist, copies config values into vars, binds /ecp to the executor and builds
 * the listeners. On disable it hands shutdown to chestUtil.shutdownProc. The call order in
 * onEnable matters, because later steps read what earlier ones set.
 */
package com.valvivo.ecp;

import com.valvivo.commands.ecp.plCommandExe;
import com.valvivo.util.ecp.chestUtil;
import com.valvivo.util.ecp.mainListener;
import com.valvivo.util.ecp.noCraft;

import java.io.File;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {
	
	private static Logger log = Logger.getLogger("Minecraft");
	
	@Override
	public void onEnable()
	{
		// setupVars must come before setupCommands, which reads vars.ce, and setupVarsConf must
		// follow loadConfig so that a freshly written default config is the one being read.
		setupVars(this);
		loadConfig(this);
		setupVarsConf(this);//after load config
        setupCommands(this);
        registerListeners(this);
	}
	
	@Override
	public void onDisable()
	{
		chestUtil.shutdownProc();
	}
	
	private static void loadConfig( main pl )
	{
		PluginDescriptionFile pf = pl.getDescription();
		File file = new File(pl.getDataFolder(),"config.yml");

		// The bundled default config is written only when no config.yml exists, so a user's edited
		// file is kept.
		if(!file.exists())
		{
			pl.getConfig().options().copyHeader(true);
			pl.getConfig().options().copyDefaults(true);
			pl.saveDefaultConfig();
			log.info("[" + pf.getName() + "] Has created a defualt config.yml");
		}
		
		File folderLoc = new File(pl.getDataFolder(), "PlayerData");
		if( !folderLoc.exists() )
		{
			boolean folder = folderLoc.mkdirs();
			if( !folder )
			{
				log.severe("[" + pf.getName() + "] Failed to varify PlayerData folder, pluign DISABLING");
				pl.setEnabled(false);
			}
			else
				log.info("[" + pf.getName() + "] Has created PlayerData folder.");
		}
	}
	
	private static void setupVars( main pl )
	{
		vars.plugin = pl;
		vars.log = log;
		vars.ce = new plCommandExe(pl);
		vars.dataFoler = new File(pl.getDataFolder(), "PlayerData");
	}
	
	private static void setupVarsConf( main pl )
	{
		vars.chestSize = pl.getConfig().getInt("ChestSize", 6);
		// Prepends a space and converts & color codes, so the default &5EnderChestPlus becomes a
		// space followed by EnderChestPlus in dark purple.
		vars.chestTitleExs = " " + ( ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("ChestTitle", "&5EnderChestPlus")) );
		vars.bMode = pl.getConfig().getBoolean("BlacklistMode", true);//blacklist mode boolean
		
		if( pl.getConfig().getStringList("WorldBlacklist") != null )
			vars.bWorlds = pl.getConfig().getStringList("WorldBlacklist");
		
		//setup permission editor slot permissions
		ConfigurationSection cs = pl.getConfig().getConfigurationSection("permissionEditor");
		// With no permissionEditor section, or one without keys, slotPerms stays empty; otherwise
		// each top-level key maps to its integer value, which getInt reads as 0 when it is not a
		// number.
		if( cs == null ) return;
		Set<String> ks = cs.getKeys(false);
		if( ks == null || ks.isEmpty() ) return;
		for( String k : ks )
		{
			int rows = pl.getConfig().getInt("permissionEditor." + k);
			vars.slotPerms.put(k, rows);
		}
	}
	
	private static void setupCommands( main pl )
	{
        pl.getCommand("ecp").setExecutor(vars.ce);
	}

	private static void registerListeners(main pl)
	{
		// The listeners are only constructed here, each given the plugin instance.
		new mainListener(pl);
		new noCraft(pl);
	}
}
